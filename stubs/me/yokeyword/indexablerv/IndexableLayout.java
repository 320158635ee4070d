/* Stand-in for IndexableRecyclerView's IndexableLayout (library not served): a RecyclerView of the adapter's items
   sorted by the pinyin of their index field under letter headers, with a letter bar on the right that jumps to a letter. */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The library also keeps the current letter's title pinned to the top of the list by default. This
 * layout draws no pinned title, so headers scroll away with the rows.
 */
public class IndexableLayout extends FrameLayout {
    private static final String OTHER = "#";
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final TextView overlay;
    private final Rows rows = new Rows();
    private final List<EntityWrapper> items = new ArrayList<>();
    private IndexableAdapter adapter;
    private int compareMode;
    private boolean showAllLetter = true;
    private boolean showOverlay;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rows);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(Math.round(30 * density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        overlay = new TextView(context);
        overlay.setTextSize(36);
        overlay.setTextColor(Color.WHITE);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(0x99000000);
        overlay.setVisibility(GONE);
        int size = Math.round(72 * density);
        addView(overlay, new LayoutParams(size, size, Gravity.CENTER));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return rows.getItemViewType(position) == TYPE_TITLE ? grid.getSpanCount() : 1;
                }
            });
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    /** 0: order by first letter only, keeping the given order within a letter; otherwise by the whole pinyin. */
    public void setCompareMode(int mode) {
        this.compareMode = mode;
        refresh();
    }

    public void showAllLetter(boolean show) {
        this.showAllLetter = show;
        refresh();
    }

    public void setOverlayStyle_Center() {
        showOverlay = true;
    }

    public void setAdapter(IndexableAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        refresh();
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        items.clear();
        List<String> letters = new ArrayList<>();
        if (adapter != null) {
            List<IndexableEntity> datas = adapter.getDatas();
            List<EntityWrapper> contents = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                IndexableEntity entity = datas.get(i);
                String field = entity.getFieldIndexBy() == null ? "" : entity.getFieldIndexBy().trim();
                String pinyin = Pinyin.toPinyin(field, "").toUpperCase();
                entity.setFieldPinyinIndexBy(pinyin);
                char first = pinyin.isEmpty() ? ' ' : pinyin.charAt(0);
                String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER;
                contents.add(new EntityWrapper<>(entity, letter, pinyin, i));
            }
            Collections.sort(contents, new Comparator<EntityWrapper>() {
                @Override
                public int compare(EntityWrapper a, EntityWrapper b) {
                    int byLetter = letterOrder(a.getIndex()) - letterOrder(b.getIndex());
                    // Any nonzero mode sorts by the whole pinyin here. The library also has a
                    // third mode that keeps the adapter's order unsorted.
                    if (byLetter != 0 || compareMode == 0) {
                        return byLetter;
                    }
                    return a.getPinyin().compareTo(b.getPinyin());
                }
            });
            String last = null;
            for (EntityWrapper wrapper : contents) {
                if (!wrapper.getIndex().equals(last)) {
                    last = wrapper.getIndex();
                    letters.add(last);
                    items.add(new EntityWrapper<>(null, last, last, -1));
                }
                items.add(wrapper);
            }
            if (adapter.getCallback() != null) {
                adapter.getCallback().onFinished(contents);
            }
        }
        if (showAllLetter) {
            letters.clear();
            for (char c = 'A'; c <= 'Z'; c++) {
                letters.add(String.valueOf(c));
            }
            letters.add(OTHER);
        }
        indexBar.setLetters(letters);
        rows.notifyDataSetChanged();
    }

    private static int letterOrder(String letter) {
        return OTHER.equals(letter) ? 'Z' + 1 : letter.charAt(0);
    }

    private void jumpTo(String letter) {
        if (showOverlay) {
            overlay.setText(letter);
            overlay.setVisibility(VISIBLE);
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isTitle() && items.get(i).getIndex().equals(letter)) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) lm).scrollToPositionWithOffset(i, 0);
                } else {
                    recyclerView.scrollToPosition(i);
                }
                return;
            }
        }
    }

    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).isTitle() ? TYPE_TITLE : TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder = viewType == TYPE_TITLE
                    ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
            if (viewType == TYPE_CONTENT) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        IndexableAdapter.OnItemContentClickListener listener = adapter.getContentClickListener();
                        if (listener != null && position != RecyclerView.NO_POSITION) {
                            EntityWrapper wrapper = items.get(position);
                            listener.onItemClick(v, wrapper.getOriginalPosition(), position, wrapper.getData());
                        }
                    }
                });
            }
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EntityWrapper wrapper = items.get(position);
            if (wrapper.isTitle()) {
                adapter.onBindTitleViewHolder(holder, wrapper.getIndex());
            } else {
                adapter.onBindContentViewHolder(holder, (IndexableEntity) wrapper.getData());
            }
        }
    }

    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<String> letters = new ArrayList<>();

        IndexBar(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        }

        void setLetters(List<String> letters) {
            this.letters = letters;
            invalidate();
        }

        private float rowHeight() {
            return letters.isEmpty() ? 0 : Math.min(getHeight() / (float) letters.size(), paint.getTextSize() * 1.6f);
        }

        private float top() {
            return (getHeight() - rowHeight() * letters.size()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float row = rowHeight();
            float y = top();
            for (String letter : letters) {
                canvas.drawText(letter, getWidth() / 2f, y + row / 2 - (paint.ascent() + paint.descent()) / 2, paint);
                y += row;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float row = rowHeight();
            if (letters.isEmpty() || row <= 0) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int index = (int) ((event.getY() - top()) / row);
                    if (index >= 0 && index < letters.size()) {
                        jumpTo(letters.get(index));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    overlay.setVisibility(GONE);
                    return true;
                default:
                    return true;
            }
        }
    }
}
