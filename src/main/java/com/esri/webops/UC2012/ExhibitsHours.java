/*
 * Shows the exhibit hours block for the selected conference and hides the rest. After view
 * injection, loadView hides the map button and sets up the conference button. onResume repeats
 * that setup and then calls showView, so a value of app.confWhich changed while this screen was
 * away is shown. A tap on the conference button goes to handleConfClick, and conferenceChanged
 * relabels the button and refreshes the containers.
 */
package com.esri.webops.UC2012;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.exhibits_hours)
public class ExhibitsHours extends BaseActivity {

    @ViewById
    LinearLayout euc_container, buc_container, iuc_container, huc_container;

    @ViewById
    Button map_btn, change_conf_btn;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the button and the containers follow the current app.confWhich.
        selectConference(change_conf_btn, app.confWhich);
        showView();
    }

    @AfterViews
    void loadView() {
        map_btn.setVisibility(View.GONE);
        selectConference(change_conf_btn, app.confWhich);
    }

    @Click
    void change_conf_btn() {
        handleConfClick();
    }

    @Override
    void conferenceChanged(CharSequence conf) {
        change_conf_btn.setText(conf);
        showView();
    }

    // Shows only the container that belongs to the selected conference
    private void showView() {
        // Values 1, 2, 6 and 5 each show one container, and any other value leaves all four as
        // they were.
        if (app.confWhich == 1) {
            iuc_container.setVisibility(View.VISIBLE);
            euc_container.setVisibility(View.GONE);
            buc_container.setVisibility(View.GONE);
            huc_container.setVisibility(View.GONE);
        } else if (app.confWhich == 2) {
            iuc_container.setVisibility(View.GONE);
            euc_container.setVisibility(View.GONE);
            buc_container.setVisibility(View.VISIBLE);
            huc_container.setVisibility(View.GONE);
        } else if (app.confWhich == 6) {
            iuc_container.setVisibility(View.GONE);
            euc_container.setVisibility(View.VISIBLE);
            buc_container.setVisibility(View.GONE);
            huc_container.setVisibility(View.GONE);
        } else if (app.confWhich == 5) {
            iuc_container.setVisibility(View.GONE);
            euc_container.setVisibility(View.GONE);
            buc_container.setVisibility(View.GONE);
            huc_container.setVisibility(View.VISIBLE);
        }
    }
}
