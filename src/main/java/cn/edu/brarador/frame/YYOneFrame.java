/*
 * Sets up a BaseYY frame with type 1 from both constructors.
 */
package cn.edu.brarador.frame;

import android.content.Context;

public class YYOneFrame extends BaseYY {

	public YYOneFrame(Context context) {
		super(context);
		setType(1);
	}

	public YYOneFrame() {
		super();
		setType(1);
	}

}
