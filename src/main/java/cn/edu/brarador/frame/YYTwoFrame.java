/*
 * Sets up a BaseYY frame with type 2 from both constructors.
 */
package cn.edu.brarador.frame;

import android.content.Context;

public class YYTwoFrame  extends BaseYY {

	public YYTwoFrame(Context context) {
		super(context);
		setType(2);
	}

	public YYTwoFrame() {
		super();
		setType(2);
	}

}
