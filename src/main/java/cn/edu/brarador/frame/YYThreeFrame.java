/*
 * Sets up a BaseYY frame with type 3 from both constructors.
 */
package cn.edu.brarador.frame;

import android.content.Context;

public class YYThreeFrame  extends BaseYY {

	public YYThreeFrame(Context context) {
		super(context);
		setType(3);
	}

	public YYThreeFrame() {
		super();
		setType(3);
	}

}
