/*
 * Stand-in for the support library's RecyclerView (android.support.v7.widget):
 * the platform's GridView, which scrolls and recycles its rows, with as many columns as
 * the layout manager gives. Its rows come from the Adapter's view holders, and each row is padded
 * by the offsets its item decorations ask for.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView {

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        abstract int getSpanCount();
    }

    public static class State {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final State state = new State();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStretchMode(STRETCH_COLUMN_WIDTH);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        setNumColumns(layoutManager.getSpanCount());
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidateViews();
    }

    public void setAdapter(final Adapter adapter) {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = convertView == null
                        ? adapter.onCreateViewHolder(parent, 0) : (ViewHolder) convertView.getTag();
                holder.position = position;
                holder.itemView.setTag(holder);
                Rect offsets = new Rect();
                // Every decoration writes into the same Rect, so a later one can overwrite earlier
                // offsets; the library adds up each decoration's offsets.
                for (ItemDecoration decoration : decorations) {
                    decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this, state);
                }
                // The offsets replace the item view's own padding, where the library keeps them as
                // insets outside the view.
                holder.itemView.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        });
    }
}
