/*
 * Shows file attachments as grid cells. The thumbnail depends on two things per file: whether it
 * is local or remote, and whether its type is image, video or audio. Tapping a cell opens a
 * ResourceShowDialog for the file at the cell's current position. Tapping the delete button passes
 * the bound index to an optional listener. The canDelete flag, set before data is bound, decides
 * whether delete buttons are hidden.
 */
package com.peltania.cloud.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ViewHolder;
import com.peltania.cloud.bean.FileBean;
import com.peltania.cloud.viewutil.NetVideoThumbLoader;
import com.peltania.cloud.viewutil.ResourceShowDialog;
import com.peltania.http.LogUtil;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.utils.audio_video.Player;

import java.util.List;

public class RepairTaskGirdAdapter extends BaseRecyclerAdp<FileBean, RepairTaskGirdAdapter.RepairTaskGridHolder> {

    private OnItemDeleteListener itemDeleteListener;
    /**
     * Defaults to true. It is read only in bindItem, where false hides the delete button.
     */
    private boolean canDelete = true;

    public void setOnItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Logs every file before handing the list to the base class. A null list fails in the loop
     * before it gets there.
     */
    @Override
    public void setData(List<FileBean> data) {
        for (FileBean file : data) {
            LogUtil.d("RepairTaskGirdAdapter", file.toString());

        }
        super.setData(data);
    }

    public RepairTaskGirdAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_repair_task_grid);
    }

    @Override
    public void bindItem(RepairTaskGridHolder holder, FileBean bean, final int index, int type) {
        // Local files already carry their data: images use the bitmap held in the bean, and videos
        // get a thumbnail extracted from the file path. getType() must be non-null, since equals
        // is called on it.
        if (bean.isLocal()) {
            if (bean.getType().equals("image")) {
                holder.image.setImageBitmap(bean.getBitmap());
            } else if (bean.getType().equals("video")) {
                holder.image.setImageBitmap(Player.getVideoThumbnail(bean.getPath()));
            } else if (bean.getType().equals("audio")) {
                holder.image.setImageResource(R.drawable.icon_yuyinsl);

            }

        } else {
            // Remote images and video thumbnails are loaded from the URL by their loaders. Audio
            // shows the same fixed icon in both the local and remote case. Any other type leaves
            // the image view showing whatever it last displayed.
            if (bean.getType().equals("image")) {
                ImageLoader2.displayImage(bean.getUrl(), holder.image);

            } else if (bean.getType().equals("video")) {
                NetVideoThumbLoader.getInstance().loadNetVideoThumb(bean.getUrl(), holder.image);
            } else if (bean.getType().equals("audio")) {
                holder.image.setImageResource(R.drawable.icon_yuyinsl);

            }

        }

        // The play badge is set in both directions so that a reused cell loses it when a non-video
        // file is bound.
        if (bean.getType().equals("video")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        if (!canDelete) {
            holder.deleteBtn.setVisibility(View.GONE);
        }
        // The listener is checked at click time, so it may be set after binding. The index is the
        // position captured when this cell was bound.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemDeleteListener != null) {
                    itemDeleteListener.onItemDelete(index);
                }
            }
        });
    }


    @Override
    public RepairTaskGridHolder createHolder(BaseAdapterEh adp, int viewType) {
        return new RepairTaskGridHolder(adp, viewType);
    }


    public class RepairTaskGridHolder extends ViewHolder {
        private ImageView image;
        private ImageView deleteBtn;
        private ImageView playIcon;

        public RepairTaskGridHolder(final BaseAdapterEh<RepairTaskGridHolder> eh, int viewType) {
            super(eh, viewType);
            image = eh.findView(R.id.irtg_img);
            deleteBtn = eh.findView(R.id.irtg_delete);
            playIcon = eh.findView(R.id.irtg_mb);
            // The position is read with getLayoutPosition at click time rather than taken from a
            // bound index, so the preview opens the item the cell currently shows.
            eh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPreview(items.get(eh.getLayoutPosition()));

                }
            });
        }
    }

    /**
     * Holds only the most recently opened dialog; each tap creates a new one.
     */
    private ResourceShowDialog previewDialog;

    private void showPreview(FileBean bean) {
        previewDialog = new ResourceShowDialog(context, bean);
        previewDialog.show();

    }

    /**
     * Receives the index that bindItem captured for the tapped cell.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
}
