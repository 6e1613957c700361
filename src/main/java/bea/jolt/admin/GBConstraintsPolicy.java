package bea.jolt.admin;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * GBConstraintsPolicy adds components to a container laid out by a
 * GridBagLayout, with their constraints.
 */
class GBConstraintsPolicy {

	/**
	 * Add component c to container at grid cell x, y, spanning w by h cells,
	 * with its fill, anchor, weights and insets.
	 */
	static void constrain(Container container, Component c, int x, int y,
						  int w, int h, int fill, int anchor,
						  double weightx, double weighty,
						  int top, int left, int bottom, int right) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		gbc.fill = fill;
		gbc.anchor = anchor;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.insets = new Insets(top, left, bottom, right);
		((GridBagLayout) container.getLayout()).setConstraints(c, gbc);
		container.add(c);
	}

	/**
	 * Add component c, anchored west, with insets.
	 */
	static void constrain(Container container, Component c, int x, int y,
						  int w, int h, int top, int left, int bottom,
						  int right) {
		constrain(container, c, x, y, w, h, GridBagConstraints.NONE,
				  GridBagConstraints.WEST, 0.0, 0.0, top, left, bottom, right);
	}

	/**
	 * Add component c, anchored west, with no insets.
	 */
	static void constrain(Container container, Component c, int x, int y,
						  int w, int h) {
		constrain(container, c, x, y, w, h, 0, 0, 0, 0);
	}
}
