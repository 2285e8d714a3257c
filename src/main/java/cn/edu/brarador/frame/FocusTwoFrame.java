/*
 * Concrete BaseFocus frame that sets its type to 2 in both constructors.
 */
package cn.edu.brarador.frame;

import android.content.Context;

public class FocusTwoFrame extends BaseFocus {

	public FocusTwoFrame(Context context) {
		super(context);
		setType(2);
	}
	public FocusTwoFrame(){
		setType(2);
	}
}
