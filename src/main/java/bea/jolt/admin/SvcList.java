package bea.jolt.admin;

import java.awt.Button;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * SvcList is a container for the GUI components of the service list screen:
 * the services of a package, from which a service is added or edited.
 */
class SvcList implements CurrScreen {

	/**
	 * RE adds the panel to the card layout under this name; getScrnName must return the same text.
	 */
	static final String SVC_LIST_SCRN = "Service List Screen";

	Label svcListTitle;
	Label pkgLabel;
	List svcList;
	Button newSvcButton;
	Button editSvcButton;

	Panel buttonPanel;

	String pkgName;

	SvcList(Panel svcListPanel) {

		// instantiate components
		svcListTitle = new Label("Services");
		svcListTitle.setAlignment(Label.CENTER);
		svcListTitle.setFont(new Font("Helvetica", Font.BOLD, 18));
		// The W's size the label's preferred width at pack time.
		pkgLabel = new Label("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
		svcList = new List(12);
		newSvcButton = new Button("New...");
		editSvcButton = new Button("Edit...");
		buttonPanel = new Panel();
		buttonPanel.add(newSvcButton);
		buttonPanel.add(editSvcButton);

		// set layout manager and add components to panel
		svcListPanel.setLayout(new GridBagLayout());
		GBConstraintsPolicy.constrain(svcListPanel, svcListTitle, 0, 0,
									  1, 1,
									  GridBagConstraints.HORIZONTAL,
									  GridBagConstraints.WEST,
									  0.0, 0.0, 0,0,0,0);
		GBConstraintsPolicy.constrain(svcListPanel, pkgLabel, 0, 1, 1, 1);
		GBConstraintsPolicy.constrain(svcListPanel, svcList, 0, 2,
									  1, 1,
									  GridBagConstraints.BOTH,
									  GridBagConstraints.WEST,
									  1.0, 1.0, 0,0,0,0);
		GBConstraintsPolicy.constrain(svcListPanel, buttonPanel, 0, 3, 1, 1);
	}

	/**
	 * Return special string used by the card layout constraints
	 */
	public String getScrnName() {
		return(SVC_LIST_SCRN);
	}

	/**
	 * Fill the list with the services of a package, as its record in the
	 * Jolt repository (PKG/pkgName:svc1:svc2:) lists them.
	 *
	 * @param re the master app reference
	 * @param pkgName the package
	 */
	public void updateSvcList(RE re, String pkgName) {
		this.pkgName = pkgName;
		pkgLabel.setText("Package: " + pkgName);

		String rec = RE.getRec(re, "PKG/" + pkgName);
		// A missing record becomes the key alone, so after the key is skipped the list is empty.
		StringTokenizer st = new StringTokenizer((rec == null) ? "PKG/" : rec,
												 ":");
		// The first token is the record key "PKG/pkgName".
		st.nextToken();		// skip the record key
		// StringTokenizer skips empty tokens, so an empty name between two colons never becomes an
		// item.
		String[] names = new String[st.countTokens()];
		for (int i = 0; i < names.length; i++)
			names[i] = st.nextToken();
		RE.sortNameList(names, svcList);

		// The refilled list has no selection, so Edit stays off until LIST_SELECT.
		editSvcButton.setEnabled(false);
	}

	/**
	 * Handle events pertaining to the service list screen.
	 *
	 * @return true if the message was processed
	 */
	public boolean handleEvent(Event e, RE re) {
		switch (e.id) {
		case Event.ACTION_EVENT:
			if (e.target == newSvcButton) {
				re.edit_svc.initEditSvc(re, pkgName, null);
			} else if (e.target == editSvcButton) {
				// Edit is enabled only while an item is selected, so the name here is not null.
				re.edit_svc.initEditSvc(re, pkgName, svcList.getSelectedItem());
			} else {
				return(false);
			}
			RE.setStateAndCard(re, re.edit_svc);
			break;

		case Event.LIST_SELECT:
		case Event.LIST_DESELECT:
			editSvcButton.setEnabled(svcList.getSelectedItem() != null);
			break;

		default:
			return(re.defaultEvent(e));
		}

		return(true);
	}
}
