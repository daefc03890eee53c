/*
 * Checks QueryTask against the map server reached through url(...). Each test fills a Query or
 * RelationshipQuery and executes it. It then compares the parameters recorded for the last request
 * to that endpoint, and the FeatureSet parsed from the reply. features() flattens a FeatureSet
 * into one string, so a single assertEquals checks a whole result.
 */
package com.esri.core.tasks.ags.query;

import static com.esri.StandIn.*;
import static org.junit.Assert.assertEquals;

import com.esri.core.geometry.*;
import com.esri.core.map.*;
import com.esri.core.tasks.SpatialRelationship;
import java.util.*;
import org.junit.Test;

public class QueryTaskTest {

	/** e.g. "{OBJECTID=1} -117.1603,32.7064 {OBJECTID=2}" */
	static String features(FeatureSet fs) {
		// Each graphic gives its attribute map, then its coordinates to four decimals when the
		// geometry is a Point. Locale.ROOT keeps the decimal point a dot under any default locale,
		// and other geometries add nothing.
		return str(Arrays.stream(fs.getGraphics())
				.map(g -> g.getAttributes() + (g.getGeometry() instanceof Point p ? String.format(Locale.ROOT, " %.4f,%.4f", p.getX(), p.getY()) : "")).toArray());
	}

	@Test
	public void queryReachesTheLayerAndReturnsFeatureSet() throws Exception {
		// Every property is set, so one request covers the whole mapping from Query to REST
		// parameters.
		Query q = new Query();
		q.setWhere("FLOOR < 3");
		q.setText("hall");
		q.setObjectIds(new int[] { 1, 2, 3 });
		q.setGeometry(new Envelope(-13042350.5, 3856300.5, -13042200.5, 3856450.5));
		q.setInSpatialReference(SpatialReference.create(102100));
		q.setSpatialRelationship(SpatialRelationship.CONTAINS);
		q.setOutFields(new String[] { "NAME", "FLOOR" });
		q.setOutSpatialReference(SpatialReference.create(4326));
		q.setMaxAllowableOffset(0.5);
		q.setMaxFeatures(10);
		FeatureSet fs = new QueryTask(url("Venue/MapServer/1")).execute(q);
		// The expected values follow the order of the names passed to sent. returnGeometry true
		// and returnIdsOnly false are sent though never set, and the envelope goes out as JSON
		// with geometryType esriGeometryEnvelope.
		assertEquals("/arcgis/rest/services/Venue/MapServer/1/query FLOOR < 3 hall 1,2,3 {\"xmin\":-13042350.5,\"ymin\":3856300.5,\"xmax\":-13042200.5,\"ymax\":3856450.5}"
				+ " esriGeometryEnvelope 102100 esriSpatialRelContains NAME,FLOOR true 4326 false 0.5 10 json", sent("/query", "path", "where", "text", "objectIds",
						"geometry", "geometryType", "inSR", "spatialRel", "outFields", "returnGeometry", "outSR", "returnIdsOnly", "maxAllowableOffset", "maxFeatures", "f"));
		// Because outSR is 4326, the reply's reference is 4326 and the point is in degrees.
		// getObjectIds stays null because features were asked for, not ids.
		assertEquals("OBJECTID 4326 null {OBJECTID=2, NAME=Exhibit Hall A, FLOOR=1} -117.1603,32.7064",
				str(fs.getObjectIdFieldName(), fs.getSpatialReference().getID(), fs.getObjectIds(), features(fs)));
	}

	@Test
	public void idsOnlyPointAndNoGeometryQueriesSendOnlyWhatIsSet() throws Exception {
		QueryTask task = new QueryTask(url("Venue/MapServer/1"));
		Query ids = new Query();
		ids.setGeometry(new Point(-13042319.6, 3856352.1));
		ids.setReturnIdsOnly(true);
		FeatureSet found = task.execute(ids);
		// An ids-only reply fills getObjectIds and leaves the graphics empty.
		assertEquals("[1] 0", str(Arrays.toString(found.getObjectIds()), found.getGraphics().length));
		// The sorted key set shows that nothing unset is sent, except spatialRel, which still goes
		// out as esriSpatialRelIntersects.
		assertEquals("[f, geometry, geometryType, path, returnGeometry, returnIdsOnly, spatialRel] {\"x\":-13042319.6,\"y\":3856352.1} esriGeometryPoint esriSpatialRelIntersects true",
				str(new TreeSet<>(last("/query").keySet()), sent("/query", "geometry", "geometryType", "spatialRel", "returnIdsOnly")));
		Query halls = new Query();
		halls.setWhere("TYPE = 'Hall'");
		halls.setReturnGeometry(false);
		FeatureSet fs = task.execute(halls);
		// Without outSR the reply keeps the layer's 102100. With no geometry and no outFields,
		// each feature carries only OBJECTID.
		assertEquals("[f, path, returnGeometry, returnIdsOnly, where] false 102100 {OBJECTID=2} {OBJECTID=4}",
				str(new TreeSet<>(last("/query").keySet()), sent("/query", "returnGeometry"), fs.getSpatialReference().getID(), features(fs)));
	}

	@Test
	public void relationshipQueryGroupsRelatedRecordsByObjectId() throws Exception {
		RelationshipQuery rq = new RelationshipQuery();
		rq.setObjectIds(new int[] { 2, 3, 4, 5 });
		rq.setRelationshipId(0);
		rq.setOutFields(new String[] { "ROOM" });
		rq.setDefinitionExpression("CAPACITY >= 400");
		rq.setMaxAllowableOffset(2);
		rq.setReturnGeometry(false);
		Map<Integer, FeatureSet> groups = new QueryTask(url("Venue/MapServer/1")).executeRelationshipQuery(rq);
		// maxAllowableOffset was set from the int 2 and is sent as 2.0.
		assertEquals("/arcgis/rest/services/Venue/MapServer/1/queryRelatedRecords 2,3,4,5 0 ROOM CAPACITY >= 400 false 2.0 json", sent("/queryRelatedRecords",
				"path", "objectIds", "relationshipId", "outFields", "definitionExpression", "returnGeometry", "maxAllowableOffset", "f"));
		// Of ids 2 to 5, only 2 and 4 come back with records passing CAPACITY >= 400, so only they
		// get a group.
		assertEquals("2: {OBJECTID=1, ROOM=Hall A North} {OBJECTID=2, ROOM=Hall A South} 4: {OBJECTID=4, ROOM=Ballroom 20 East}",
				str(groups.entrySet().stream().map(e -> e.getKey() + ": " + features(e.getValue())).toArray()));
	}
}
