package hp.ov.jovw;

import hp.ov.util.InfoDialog;

import java.awt.Frame;

/**
 * This class implements the standard messages of the Jovw class.
 *
 */
class ErrorDialog {

	/**
	 * Each call makes a new hidden Frame to own the dialog.
	 */
	static void showError(String text, String title) {
		InfoDialog dig = new InfoDialog(new Frame(), title, text);
		dig.setVisible(true);
	}
}
