package bea.jolt.admin;

import bea.jolt.ApplicationException;
import bea.jolt.DefinitionException;
import bea.jolt.JoltDefinition;
import bea.jolt.JoltException;
import bea.jolt.JoltParam;
import bea.jolt.JoltRemoteService;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * EditSvc is a container for the GUI components of the edit service screen,
 * and functionality for service editing.
 */
class EditSvc implements CurrScreen {

	static final String EDIT_SRVC_SCRN = "Edit Service Screen";

	Label editSvcTitle;
	Label svcLabel;
	Label svcNameLabel;
	Label ibuffTypeLabel;
	Label obuffTypeLabel;
	Label ivnLabel;
	Label ovnLabel;
	Label expLabel;
	Label svcLevelLabel;
	Label parmLabel;
	Label parmLevelLabel;
	TextField svcNameTF;
	TextField ivnTF;
	TextField ovnTF;
	Choice ibuffTypeChoice;
	Choice obuffTypeChoice;
	CheckboxGroupPanel expPanel;
	List parmList;
	Button newParmButton;
	Button editParmButton;
	Button delParmButton;
	Button backButton;
	Button testButton;
	Button saveButton;

	Panel buttonPanel;
	Panel parmPanel;

	JoltDefinition svcJD;
	Hashtable jpHT;
	boolean es_dirty;
	boolean es_backagain;
	boolean es_obttouched;
	String pkgName;
	String svcName;
	String ibuffType;
	String obuffType;
	String iviewName;
	String oviewName;
	int version;

	EditSvc(Panel editSvcPanel) {

		// instantiate components
		editSvcTitle = new Label("Edit Services");
		editSvcTitle.setAlignment(Label.CENTER);
		editSvcTitle.setFont(new Font("Helvetica", Font.BOLD, 18));
		// This wide placeholder sets the label's width at layout time. Its text is replaced on
		// each entry to the screen.
		svcLabel = new Label("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
		svcNameLabel = new Label("Service Name");
		svcNameTF = new TextField(12);
		ibuffTypeLabel = new Label("Input Buffer Type");
		ibuffTypeChoice = new Choice();
		ibuffTypeChoice.addItem("FML32");
		ibuffTypeChoice.addItem("VIEW32");
		ibuffTypeChoice.addItem("FML");
		ibuffTypeChoice.addItem("VIEW");
		ibuffTypeChoice.addItem("CARRAY");
		ibuffTypeChoice.addItem("STRING");
		ibuffTypeChoice.addItem("XML");
		ibuffTypeChoice.addItem("X_C_TYPE");
		ibuffTypeChoice.addItem("X_COMMON");
		ibuffTypeChoice.addItem("X_OCTET");
		obuffTypeLabel = new Label("Output Buffer Type");
		obuffTypeChoice = new Choice();
		obuffTypeChoice.addItem("FML32");
		obuffTypeChoice.addItem("VIEW32");
		obuffTypeChoice.addItem("FML");
		obuffTypeChoice.addItem("VIEW");
		obuffTypeChoice.addItem("CARRAY");
		obuffTypeChoice.addItem("STRING");
		obuffTypeChoice.addItem("XML");
		obuffTypeChoice.addItem("X_C_TYPE");
		obuffTypeChoice.addItem("X_COMMON");
		obuffTypeChoice.addItem("X_OCTET");
		ivnLabel = new Label("Input View Name");
		ivnTF = new TextField(12);
		ovnLabel = new Label("Output View Name");
		ovnTF = new TextField(12);
		expLabel = new Label("Export Status");

		expPanel = new CheckboxGroupPanel(-1);
		expPanel.add(new Checkbox("Unexport", true, expPanel.getGroup()));
		expPanel.add(new Checkbox("Export", false, expPanel.getGroup()));
		svcLevelLabel = new Label("Service level actions");
		buttonPanel = new Panel();
		saveButton = new Button("Save Service");
		testButton = new Button("Test");
		backButton = new Button("Back");
		buttonPanel.add(saveButton);
		buttonPanel.add(testButton);
		buttonPanel.add(backButton);

		parmLabel = new Label("Parameters");
		parmList = new List();
		parmLevelLabel = new Label("Parameter level actions");
		newParmButton = new Button("New...");
		editParmButton = new Button("Edit...");
		delParmButton = new Button("Delete");
		parmPanel = new Panel();
		parmPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		parmPanel.add(newParmButton);
		parmPanel.add(editParmButton);
		parmPanel.add(delParmButton);

		// set layout manager
		editSvcPanel.setLayout(new GridBagLayout());

		// add components to panel
		GBConstraintsPolicy.constrain(editSvcPanel, editSvcTitle, 0, 0,
									3, 1,
									GridBagConstraints.HORIZONTAL,
									GridBagConstraints.WEST,
									0.0, 0.0, 0,0,0,0);
		GBConstraintsPolicy.constrain(editSvcPanel, svcLabel, 0, 1,
									3, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, svcNameLabel, 0, 2, 1, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, svcNameTF, 1, 2, 1, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, ibuffTypeLabel, 0, 3, 1, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, ibuffTypeChoice, 1, 3, 1, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, ivnLabel, 0, 4, 1, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, ivnTF, 1, 4, 1, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, obuffTypeLabel, 0, 5, 1, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, obuffTypeChoice, 1, 5, 1, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, ovnLabel, 0, 6, 1, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, ovnTF, 1, 6, 1, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, new Label(), 0, 7,
									2, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, expLabel, 0, 8, 1, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, expPanel, 1, 8, 1, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, svcLevelLabel, 0, 9,
									2, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, buttonPanel, 0, 10,
									2, 1);
		GBConstraintsPolicy.constrain(editSvcPanel, parmLabel, 2, 2,
									1, 1, 0, 20, 0, 0);
		GBConstraintsPolicy.constrain(editSvcPanel, parmList, 2, 3,
									1, 6,
									GridBagConstraints.BOTH,
									GridBagConstraints.WEST,
									0.0, 1.0, 0, 20, 0, 20);
		GBConstraintsPolicy.constrain(editSvcPanel, parmLevelLabel, 2, 9,
									1, 1, 0, 20, 0, 0);
		GBConstraintsPolicy.constrain(editSvcPanel, parmPanel, 2, 10,
									1, 1, 0, 20, 0, 0);
	}

	/**
	 * Return special string used by the card layout constraints
	 */
	public String getScrnName() {
		return(EDIT_SRVC_SCRN);
	}

	/**
 	 * Initialization when another screen goes to service editing screen,
	 * service may not yet exist in the Jolt repository.
	 *
	 * @param re the master app reference
	 * @param pkgName the package to which the service belongs
	 * @param svcName the name of the service to be edited, null if adding
	 *		new service
	 */
	public void initEditSvc(RE re, String pkgName, String svcName) {

		// save service settings
		this.pkgName = pkgName;
		this.svcName = svcName;

		// set new service name
		svcNameTF.setText(svcName);

		// disable parameter level action buttons
		editParmButton.setEnabled(false);
		delParmButton.setEnabled(false);

		// A fresh table on every entry keeps the previous service's parameters from carrying over.
		// For an existing service it is filled from the repository definition.
		jpHT = new Hashtable();
		if (svcName == null) {
			// initialize for adding new service
			svcLabel.setText("Adding new service to package: " + pkgName);
			ibuffType = "FML";
			ibuffTypeChoice.select(ibuffType);
			obuffType = "FML";
			obuffTypeChoice.select(obuffType);
			iviewName = null;
			oviewName = null;
			ivnLabel.setEnabled(false);
			ovnLabel.setEnabled(false);
			ivnTF.setEnabled(false);
			ovnTF.setEnabled(false);
			ivnTF.setEditable(false);
			ovnTF.setEditable(false);
			expPanel.setState(0);
			// A service that has never been saved cannot be tested.
			testButton.setEnabled(false);
			parmList.removeAll();
			// A new service starts idHigh at 0. An existing one takes the value returned while
			// listing its parameters.
			re.edit_parm.idHigh = 0;
			version = 0;
		} else {
			// Prepare to edit an existing service by first populating local
			// variables to reflect those in the JoltDefinition existing in
			// the repository.
			svcLabel.setText("Editing existing service in package: " + pkgName);
			re.edit_parm.idHigh = RE.addParmsInSvcToList(re, svcName,
														parmList);
			initEditSvcScrn(re, svcName);
			testButton.setEnabled(true);
		}
			
		// initialize global
		es_obttouched = false;
		// Entering the screen starts a clean edit session. No unsaved change, Back warning or
		// output-type choice carries over.
		es_dirty = false;			// service hasn't changed
		es_backagain = false;		// back before accepting data?

		// empty the status line
		re.showStatus(null);
	}

	/**
 	 * Lookup the service defn in Jolt repository and fill edit service screen.
	 *
 	 * @param re the master app reference
	 * @param svcName the name of the service to be edited
	 */
	public void initEditSvcScrn(RE re, String svcName) {
		try {

			// call into SVC mdb to get service definition in repository
			re.getSvc.addString("REPNAME", "SVC/" + svcName);
			re.getSvc.call(null);
			String joltdef = re.getSvc.getStringDef("REPVALUE", null);

			// create JoltDefinition for this service name
			svcJD = new JoltDefinition(joltdef);

			// set the input buffer type
			ibuffType = svcJD.getProperty("bt");
			ibuffTypeChoice.select(ibuffType);

			// if no output type specified, assume input and output match
			if ((obuffType = svcJD.getProperty("BT")) == null)
				obuffType = ibuffType;
			obuffTypeChoice.select(obuffType);

			// set input view name
			if (RE.isView(ibuffType)) {
				ivnLabel.setEnabled(true);
				ivnTF.setEnabled(true);
				ivnTF.setEditable(true);
				iviewName = svcJD.getProperty("vn");
				ivnTF.setText(iviewName);
			} else {
				ivnLabel.setEnabled(false);
				ivnTF.setEnabled(false);
				ivnTF.setEditable(false);
			}

			// set output view name
			if (RE.isView(obuffType)) {
				ovnLabel.setEnabled(true);
				ovnTF.setEnabled(true);
				ovnTF.setEditable(true);
				oviewName = svcJD.getProperty("VN");
				// When "VN" is missing, the output view falls back to "vn", and iviewName is
				// reloaded from the same property.
				if (oviewName == null) {
					iviewName = svcJD.getProperty("vn");
					oviewName = iviewName;
				}
				ovnTF.setText(oviewName);
			} else {
				ovnLabel.setEnabled(false);
				ovnTF.setEnabled(false);
				ovnTF.setEditable(false);
			}

			// set the export flag
			String ex = svcJD.getProperty("ex");
			// Only the exact string "1" means exported. A null or any other value shows Unexport,
			// which matches the "1"/"0" written on save.
			if (ex == null || !ex.equals("1"))
				expPanel.setState(0);
			else
				expPanel.setState(1);

			// set the version flag
			try {
				// If "vs" is absent or not numeric, parseInt throws and version keeps the value it
				// already held.
				version = Integer.parseInt(svcJD.getProperty("vs"));
			} catch (NumberFormatException nfe) {
			}

			// save the list of JoltParams
			Enumeration e = svcJD.getParams();
			while (e.hasMoreElements()) {
				JoltParam jp = (JoltParam) e.nextElement();
				String name = jp.getName();
				// The table is keyed by parameter name, so a repeated name keeps only the last
				// JoltParam. Delete relies on this key too.
				jpHT.put(name, jp);
			}

		} catch (ApplicationException ae) {

			// error returned in STATLIN by SVC MDB
			JoltRemoteService reply = (JoltRemoteService) ae.getObject();
	                // The failing reply carries the status text. An absent STATLIN shows as an
	                // empty message.
	                re.msgDialog.show(reply.getStringDef("STATLIN", ""));
		} catch (JoltException e) {
			re.msgDialog.show(e.toString());
		}

		// clear the FML buffer after call
		re.getSvc.clear();
	}

	/**
	 * Save a service, called by save service button.
	 *
 	 * @param re the master app reference
	 */
	public void saveSvc(RE re) throws DefinitionException {

		// Refuse to save without a service name, so that edit service can
		// always return back to the service list.
		if (svcNameTF.getText().length() == 0)
			throw new DefinitionException("Invalid Service Name");

		// The JoltDefinition will have the REPNAME of SVC/$servicename, not
		// just $servicename as in other definitions.
		String svcname = svcNameTF.getText();
		// The repository key carries the "SVC/" prefix. For example, service ORDERS is stored as
		// "SVC/ORDERS".
		svcJD = new JoltDefinition(svcname, "SVC/" + svcname);

		// save the input and output buffer types as JD properties
		ibuffType = ibuffTypeChoice.getSelectedItem();
		svcJD.putProperty("bt", ibuffType);
		obuffType = obuffTypeChoice.getSelectedItem();
		svcJD.putProperty("BT", obuffType);

		// save the input and output view names as JD properties
		if (RE.isView(ibuffType)) {
			// A view name is stored only for view buffer types, so other types leave "vn"/"VN" out
			// of the definition.
			iviewName = ivnTF.getText();
			svcJD.putProperty("vn", iviewName);
		}
		if (RE.isView(obuffType)) {
			oviewName = ovnTF.getText();
			svcJD.putProperty("VN", oviewName);
		}

		// save the export flag as a JD property
		svcJD.putProperty("ex", (expPanel.getState() == 1) ? "1" : "0");

		// bump the version number
		version++;
		svcJD.putProperty("vs", "" + version);

		// save the list of JoltParams; add them to the service in sorted
		// order by putting them into a sorted array first
		Enumeration jpEnum = jpHT.elements();
		JoltParam[] sorted_jps = new JoltParam [ jpHT.size() ];
		int j = 0;
		while (jpEnum.hasMoreElements())
			sorted_jps[j++] = (JoltParam) jpEnum.nextElement();

		// use quicksort method to sort array based on icmp comparator
		RE.qsort(sorted_jps, 0, sorted_jps.length-1, RE.icmp);

		// add sorted array to JoltDefinition
		JoltParam hint = null;
		// Each addParam returns the hint for the next call, so the parameters must be added one by
		// one in sorted order.
		for (int pnum=0; pnum<sorted_jps.length; pnum++)
			hint = svcJD.addParam(sorted_jps[pnum].getName(),
						sorted_jps[pnum], hint);

		RE.addToRepository(re, svcJD.toString());

		// if this is a re-save of already existing service, flush it from
		// memory of running clients - since it just got changed.
		if (version > 1)
			re.flushSvc.addString("REPNAME", svcJD.getTypeName());

		// removal from repository keyed by service name with SVC/, not by
		// JD name as above in add to repository
		if (!svcname.equals(svcName) && svcName != null) {

			// the service name changed so remove existing definition
			String svcNameSVC = "SVC/" + svcName;
			RE.delPkgOrSvc(re, svcNameSVC);

			// remove old JD name from the package
			RE.delSvcFromPkg(re, pkgName, svcName);

			if (version > 1)
				re.flushSvc.addString("REPNAME", svcNameSVC);
		}

		// add new name to the package
		if (!svcname.equals(svcName)) {
			// The saved name becomes the reference name, so later saves and svcScrnModified
			// compare against it. Without this, a later save would treat the rename as still
			// pending.
			svcName = svcname;
			RE.addSvcToPkg(re, pkgName, svcname);
		}

		// finish by flushing sevice from memory if changed record existed
		if (version > 1) {
			re.flushSvc.call(null);
			re.flushSvc.clear();

			// flush local cache definition
			re.session.flushDefinition("SVC", svcname);
		}

	}

	/**
	 * Update the service screen after a change.
	 *
	 * @param dirty set if the service has changed
	 */
	public void updateEditSvc(boolean dirty) {
		// collect the parameter names, sort them into parmList and
		// disable parmList buttons
		String[] parms = new String[jpHT.size()];
		Enumeration e = jpHT.elements();
		int j = 0;
		while (e.hasMoreElements()) {
			JoltParam jp = (JoltParam) e.nextElement();

			// use the parameter name to identify the parameter for display
			String name = jp.getName();

			parms[j++] = name;
		}
		// sort the names and update parmList
		RE.sortNameList(parms, parmList);

		editParmButton.setEnabled(false);
		delParmButton.setEnabled(false);

		// if anything changed, test button becomes disabled
		if (dirty) {
			testButton.setEnabled(false);
			es_dirty = true;
			es_backagain = false;
		}
	}

	/**
	 * Return true if the service name, the input buffer type or a view name
	 * has changed.  Note, this should only be called if the user has typed a
	 * valid service name.
	 */
	private boolean svcScrnModified() {
		String ibt = ibuffTypeChoice.getSelectedItem();
		String obt = obuffTypeChoice.getSelectedItem();
		String msvcName = svcNameTF.getText();

		// empty name for a new service counts as unmodified
		if (msvcName.length() == 0 && svcName == null)
			return(false);
		// For a new service svcName is null, so any typed name counts as modified. A changed name
		// or input type short-circuits the input view check.
		if (!msvcName.equals(svcName) || !ibt.equals(ibuffType)) {
			return(true);
		} else if (RE.isView(ibt)) {
			String modViewName = ivnTF.getText();
			// For a new service iviewName is null, so any text in the field, even empty text,
			// counts as a change.
			if (!modViewName.equals(iviewName))
				return(true);
		}
		if (RE.isView(obt)) {
			String modViewName = ovnTF.getText();
			if (!modViewName.equals(oviewName))
				return(true);
		}
		return(false);
	}

	/**
	 * Handle events pertaining to editing service screen.
	 *
	 * @return true if the message was processed
	 */
	public boolean handleEvent(Event e, RE re) {

		// Process message; returning true causes the software engine to
		// drop the message; returning false causes the engine to pass the
		// message to the parent for processing.

		switch (e.id) {
		case Event.ACTION_EVENT:
			// Double-clicking a list item in AWT produces an action event, so it enables the
			// parameter buttons the same way a selection does.
			if (e.target instanceof List || e.target instanceof TextField) {
				// User seems to have clicked on list or edited text
				if (e.target == parmList) {
					if (parmList.getSelectedItem() != null) {
						editParmButton.setEnabled(true);
						delParmButton.setEnabled(true);
					}
				}
			} else if (e.target instanceof Button) {
				if (e.target == saveButton) {
					try {
						saveSvc(re);
					} catch (DefinitionException jce) {
						re.msgDialog.show(jce.getMessage());
						// On a failed save, false passes the event on to the parent, and the dirty
						// flags stay as they were.
						return(false);
					}
					es_dirty = false;
					es_obttouched = false;
					testButton.setEnabled(true);
				} else if (e.target == testButton) {
					// before testing, make sure that the service being displayed
					// in the edit screen is the one that was last saved
					if (svcScrnModified()) {
						re.msgDialog.show("ERROR: save modified service before testing");
						// Test stays disabled until the next successful save turns it back on.
						testButton.setEnabled(false);
						return(true);
					}
					re.gclt.initGclt(re, svcName);
					RE.setStateAndCard(re, re.gclt);
				} else if (e.target == backButton) {
					// The first Back with unsaved changes only warns and arms es_backagain, so a
					// second Back leaves anyway. updateEditSvc(true) disarms it again.
					if (!es_backagain && (es_dirty || svcScrnModified())) {
						re.msgDialog.show("WARNING: changes have not been saved.");
						testButton.setEnabled(false);
						es_backagain = true;
					} else {
						re.showStatus(null);
						editParmButton.setEnabled(false);
						delParmButton.setEnabled(false);
						// The service list is refreshed before its card is shown, so a saved
						// rename appears there.
						re.svc.updateSvcList(re, pkgName);
						RE.setStateAndCard(re, re.svc);
					}
				} else if (e.target == newParmButton) {
					// go to edit parameter screen with no name selected
					String editSvcName = svcNameTF.getText();
					re.edit_parm.initEditParm(re, pkgName, editSvcName, null);
					RE.setStateAndCard(re, re.edit_parm);
				} else if (e.target == editParmButton) {
					// go to edit parameter screen with name selected
					String editSvcName = svcNameTF.getText();
					String editParmName = parmList.getSelectedItem();
					re.edit_parm.initEditParm(re, pkgName, editSvcName,
											editParmName);
					RE.setStateAndCard(re, re.edit_parm);
				} else if (e.target == delParmButton) {
					String editParmName = parmList.getSelectedItem();
					// List entries are parameter names, which are also the table keys, so the
					// selected name removes the matching JoltParam.
					jpHT.remove(editParmName);
					re.showStatus("Parameter: " + editParmName + " deleted");
					updateEditSvc(true);
				} else {
					return(false);		// don't know about action
				}
			} else if (e.target instanceof Choice) {
				// The output type follows the input type only until the user picks an output type
				// directly. es_obttouched is cleared on entry and after each save.
				String ibufc_item = ibuffTypeChoice.getSelectedItem();
				if (e.target == obuffTypeChoice) {
					es_obttouched = true;
				} else if (e.target == ibuffTypeChoice && !es_obttouched) {
					obuffTypeChoice.select(ibufc_item);
				}
				String obufc_item = obuffTypeChoice.getSelectedItem();

				// handle views here
				ivnLabel.setEnabled(false);
				ivnTF.setEnabled(false);
				ivnTF.setEditable(false);
				ovnLabel.setEnabled(false);
				ovnTF.setEnabled(false);
				ovnTF.setEditable(false);

				// STRING and CARRAY must be like types
				if (ibufc_item.equals("STRING") && obufc_item.equals("STRING")) {
					re.edit_parm.typeChoice.select(5);
				} else if (RE.isCarray(ibufc_item) && RE.isCarray(obufc_item)) {
					re.edit_parm.typeChoice.select(6);
				} else {
					if (RE.isView(ibufc_item)) {
						ivnLabel.setEnabled(true);
						ivnTF.setEnabled(true);
						ivnTF.setEditable(true);
					}
					if (RE.isView(obufc_item)) {
						ovnLabel.setEnabled(true);
						ovnTF.setEnabled(true);
						ovnTF.setEditable(true);
					}
				}
			}
			break;

		case Event.LIST_SELECT:
			if (e.target == parmList) {
				if (parmList.getSelectedItem() != null) {
					editParmButton.setEnabled(true);
					delParmButton.setEnabled(true);
				}
			}
			break;

		case Event.LIST_DESELECT:
			if (e.target == parmList) {
				if (parmList.getSelectedItem() == null) {
					editParmButton.setEnabled(false);
					delParmButton.setEnabled(false);
				}
			}
			break;

		default:
			// Event ids not handled here go to the application's default handler, and its result
			// is returned.
			return(re.defaultEvent(e));
		}

		// Every event handled here is consumed.
		return(true);

	}
}
