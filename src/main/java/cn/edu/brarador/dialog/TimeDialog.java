/*
 * Lets the user pick a start time and a duration on two cyclic wheels and returns the pick as one
 * string through getTime(). The constructor builds both item lists. onCreate inflates dialog_time,
 * sizes the container and calls set(), which binds the lists to the wheels. It also registers
 * listeners that rebuild time from time1 and time2 on each change. setOnclick uses the button
 * views found in onCreate, so it needs the dialog to have been created first, for example by
 * show().
 */
package cn.edu.brarador.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.xw.R;

import com.byl.datepicker.wheelview.OnWheelChangedListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimeDialog extends Dialog {

	private List<String> data1=new ArrayList<>();
	private List<String> data2=new ArrayList<>();
	private WheelView one,two;
	private TextView bone,btwo;
	/**
	 * The defaults match the first item of each wheel, so getTime() returns "00:00 0.5" if neither
	 * wheel is moved.
	 */
	private String time1="00:00",time2="0.5",time="00:00 0.5";
	private Context context;
	
	public String getTime() {
		return time;
	}
	public TimeDialog(Context context) {
		super(context,R.style.MyDialog);
		this.context=context;
		
		// 以15分钟为间隔生成一天内的时间点
		int h=-1,m=-1;
		// Ninety-six steps of 15 minutes cover one day. The first pass yields 00:00, and each pass
		// with m at 45 rolls over to the next hour, so the last item is 23:45.
		for(int i=0;i<96;i++){
			if(h==-1&&m==-1){
				h=0;
				m=0;
			}else if(m == 45){
				h++;
				m=0;
			}else{
				m+=15;
			}
			String sh=h+"";
			if(h<10)sh="0"+h;
			String sm=m+"";
			if(m<10)sm="0"+m;
			data1.add(sh+":"+sm);
		}
		data2.add("0.5小时");
		data2.add("1小时");
		data2.add("1.5小时");
		data2.add("2小时");
		data2.add("2.5小时");
		data2.add("3小时");
		data2.add("3.5小时");
		data2.add("4小时");
		data2.add("4.5小时");
		data2.add("5小时");
		data2.add("5.5小时");
		data2.add("6小时");
		data2.add("6.5小时");
		data2.add("7小时");
		data2.add("7.5小时");
		data2.add("8小时");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time);
		one=(WheelView) findViewById(R.id.one);
		two=(WheelView) findViewById(R.id.two);
		bone=(TextView) findViewById(R.id.bone);
		btwo=(TextView) findViewById(R.id.btwo);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LinearLayout ll=(LinearLayout) findViewById(R.id.ll);
		// The width is the display width less 40 dp and the height is the display width, so the
		// box is close to square.
		ll.setLayoutParams(new LinearLayout.LayoutParams(windowManager.getDefaultDisplay().getWidth()-DensityUtil.dip2px(context, 40), windowManager.getDefaultDisplay().getWidth()));
		set();
	}
	
	public void setOnclick(View.OnClickListener clickListener){
		bone.setOnClickListener(clickListener);
		btwo.setOnClickListener(clickListener);
	}
	private void set(){
		ArrayWheelAdapter<String> adapter=new ArrayWheelAdapter<>(context, data1);
		one.setViewAdapter(adapter);
		one.setCyclic(true);
		one.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				time1=data1.get(newValue);
				time=time1+" "+time2;
			}
		});
		
		ArrayWheelAdapter<String> adapter2=new ArrayWheelAdapter<>(context, data2);
		two.setViewAdapter(adapter2);
		two.setCyclic(true);
		two.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 去掉末尾的单位“小时”
				time2=data2.get(newValue).substring(0, data2.get(newValue).length()-2);
				time=time1+" "+time2;
			}
		});
		
		one.setVisibleItems(5);
		two.setVisibleItems(5);
	}
	
}
