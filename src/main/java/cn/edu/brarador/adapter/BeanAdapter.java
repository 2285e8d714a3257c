/*
 * Binds any list of objects to a row layout without a type-specific adapter. When a row view is
 * first inflated, getView collects its child views by numbered id names such as "textView1",
 * "textView2" into a ViewHolder and stores it in the view's tag. Recycled rows reuse that holder.
 * On every getView call the optional ItemHandleCallBack gets the holder, the item and its position
 * and fills in the row; without a callback the rows show the layout unfilled.
 */
package cn.edu.brarador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BeanAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null when the adapter is built by a constructor that takes no resource.
     */
    private Integer itemResource;
    /**
     * When null, getView still inflates rows but binds nothing to them.
     */
    private ItemHandleCallBack handle = null;
    /**
     * Every constructor reaches the two-argument one, which replaces this empty list with the
     * caller's list.
     */
    private List data = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * The base constructor that every other constructor chains to via this(...).
     */
    public BeanAdapter(Context context, List data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    /**
     * Chains through the callback constructor, then sets the layout.
     */
    public BeanAdapter(Context context, List data, ItemHandleCallBack handle,
                       Integer itemResource) {
        this(context, data, handle);
        this.itemResource = itemResource;
    }

    public BeanAdapter(Context context, List data, Integer itemResource) {
        this(context, data);
        this.itemResource = itemResource;
    }

    public BeanAdapter(Context context, List data, ItemHandleCallBack handle) {
        this(context, data);
        this.handle = handle;
    }

    /**
     * The adapter keeps the caller's list reference, so changes made to that list show up after
     * this call.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View v = view;
        ViewHolder viewHolder;
        // The holder is built once per inflated view; a recycled view gets its holder back from
        // the tag.
        if (v == null) {
            if (itemResource == null)
                v = inflater.inflate(0, null);
            else
                v = inflater.inflate(itemResource, null);
            viewHolder = new ViewHolder();
            // 按 id 名称后缀 1、2、3… 依次查找控件，直到找不到为止（末尾的 null 也会加入列表）
            for (int i = 1; ; i++) {
                // List index i-1 holds the view named with suffix i, so ivs.get(0) is imageView1.
                ImageView iv = (ImageView) v.findViewById(getId("imageView" + i));
                viewHolder.ivs.add(iv);
                if (iv == null)
                    break;
            }
            // Suffixes must run on without gaps: a layout with textView1 and textView3 stops at
            // the missing textView2, so tvs holds textView1 then null, and textView3 is never
            // found.
            for (int i = 1;; i++) {
                TextView tv = (TextView) v.findViewById(getId("textView" + i));
                viewHolder.tvs.add(tv);
                if (tv == null)
                    break;
            }
            for (int i = 1;; i++) {
                Button btn = (Button) v.findViewById(getId("button" + i));
                viewHolder.btns.add(btn);
                if (btn == null)
                    break;
            }
            for (int i = 1;; i++) {
                RadioButton rb = (RadioButton) v.findViewById(getId("radioButton"
                        + i));
                viewHolder.rbs.add(rb);
                if (rb == null)
                    break;
            }
            // The same scan as above, for layouts named with the prefixes "ll" and "re".
            for (int i = 1;; i++) {
                LinearLayout ll = (LinearLayout) v.findViewById(getId("ll" + i));
                viewHolder.lls.add(ll);
                if (ll == null)
                    break;
            }
            for (int i = 1;; i++) {
                RelativeLayout re = (RelativeLayout) v.findViewById(getId("re" + i));
                viewHolder.res.add(re);
                if (re == null)
                    break;
            }
            for (int i = 1;; i++) {
                CheckBox rb = (CheckBox) v.findViewById(getId("checkBox" + i));
                viewHolder.cbs.add(rb);
                if (rb == null)
                    break;
            }
            for (int i = 1;; i++) {
                WebView rb = (WebView) v.findViewById(getId("webView" + i));
                viewHolder.wvs.add(rb);
                if (rb == null)
                    break;
            }
            for (int i = 1;; i++) {
                EditText rb = (EditText) v.findViewById(getId("editText" + i));
                viewHolder.edts.add(rb);
                if (rb == null)
                    break;
            }
            for (int i = 1;; i++) {
                // Plain View entries are not cast, so any view type matches the "view" prefix.
                View rb = v.findViewById(getId("view" + i));
                viewHolder.views.add(rb);
                if (rb == null)
                    break;
            }
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // The callback runs for new and recycled rows alike, so it must set every field it uses or
        // a recycled row keeps the previous item's values.
        Object obj = data.get(position);
        if (handle != null)
            handle.handle(viewHolder, obj, position);
        return v;

    }

    /**
     * Looks up an id by name in this app's package; getIdentifier returns 0 when the name does not
     * exist.
     */
    private int getId(String id) {
        return context.getResources().getIdentifier(id, "id",
                context.getPackageName());
    }

    /**
     * An inner class, so every holder keeps a reference to its adapter.
     */
    public class ViewHolder {
        public List<ImageView> ivs = new ArrayList<>();
        public List<TextView> tvs = new ArrayList<>();
        public List<Button> btns = new ArrayList<>();
        public List<RadioButton> rbs = new ArrayList<>();
        public List<CheckBox> cbs = new ArrayList<>();
        public List<EditText> edts = new ArrayList<>();
        public List<View> views = new ArrayList<>();
        public List<LinearLayout> lls = new ArrayList<>();
        public List<RelativeLayout> res = new ArrayList<>();
        public List<WebView> wvs = new ArrayList<>();
    }

    /**
     * Called once per getView call, with the item at that position.
     */
    public interface ItemHandleCallBack {
        public void handle(ViewHolder viewHolder, Object obj, int position);
    }
}
