/*
 * Application subclass that starts ACRA crash reporting in onCreate and holds confWhich, a shared
 * conference number that starts at 1.
 */
package com.esri.webops.UC2012;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY", logcatArguments = {
        "-t", "200", "-v", "long", "ActivityManager:I", "XpressLeads:D",
        "*:S"})
public class App extends Application {
    public int confWhich = 1;
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	ACRA.init(this);
    }
}
