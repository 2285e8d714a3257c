/*
 * Concrete BaseFocus frame that sets its type to 1 in both constructors.
 */
package cn.edu.brarador.frame;

import android.content.Context;

public class FocusOneFrame extends BaseFocus {

	public FocusOneFrame(Context context) {
		super(context);
		setType(1);
	}
	public FocusOneFrame(){
		setType(1);
	}

}
