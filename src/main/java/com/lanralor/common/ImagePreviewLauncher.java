/*
 * Opens a full-screen, horizontally paged gallery of ImagePreviewItems. start() copies the list
 * into an ArrayList so it can travel as a Serializable intent extra, and clamps the start index.
 * PreviewActivity reads both back and builds its RecyclerView pager in code. Each page loads the
 * video's thumbnail or the picture's own address through ImageLoader. A tap either hands the video
 * to an outside player or closes the gallery.
 */
package com.lanralor.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a full-screen gallery of pictures, swiped sideways, at the given one (clamped into the list).
 * Tapping a video opens it in a player; tapping a picture closes the gallery.
 */
public final class ImagePreviewLauncher {
    private ImagePreviewLauncher() {
    }

    /**
     * An empty list opens nothing. The clamp keeps the index within 0..size-1, so index 7 with 3
     * items becomes 2, and -1 becomes 0.
     */
    public static void start(Context context, List<ImagePreviewItem> items, int index) {
        if (items.isEmpty()) {
            return;
        }
        context.startActivity(new Intent(context, PreviewActivity.class)
                .putExtra("items", new ArrayList<>(items))
                .putExtra("index", Math.max(0, Math.min(index, items.size() - 1))));
    }

    public static class PreviewActivity extends AppCompatActivity {
        @Override
        @SuppressWarnings("unchecked")
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The extra is the ArrayList that start() put in, so the unchecked cast holds.
            List<ImagePreviewItem> items = (List<ImagePreviewItem>) getIntent().getSerializableExtra("items");
            RecyclerView pager = new RecyclerView(this);
            pager.setBackgroundColor(Color.BLACK);
            pager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The snap helper settles each fling on one whole page, which makes the list behave
            // like a pager.
            new PagerSnapHelper().attachToRecyclerView(pager);
            pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    ImageView view = new ImageView(parent.getContext());
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // ViewHolder is abstract, hence the empty anonymous subclass.
                    return new RecyclerView.ViewHolder(view) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    ImagePreviewItem item = items.get(position);
                    // A video page shows only its thumbnail here; the video itself plays in an
                    // outside app when tapped.
                    ImageLoader.getInstance().loadImage(PreviewActivity.this, item.isVideo ? item.thumbUrl : item.url,
                            (ImageView) holder.itemView);
                    holder.itemView.setOnClickListener(v -> {
                        if (item.isVideo) {
                            try {
                                // A local file is lent to the player through the app's FileProvider.
                                Uri uri = item.url.startsWith("http") ? Uri.parse(item.url) : FileProvider.getUriForFile(
                                        PreviewActivity.this, getPackageName() + ".fileprovider", new File(item.url));
                                // The read-permission flag lets the player open a FileProvider
                                // content Uri. When no app can play video, the exception text is
                                // shown as a toast.
                                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*")
                                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                            } catch (ActivityNotFoundException e) {
                                ToastUtils.showShort(e.toString());
                            }
                        } else {
                            finish();
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return items.size();
                }
            });
            // Jumps straight to the index clamped by start(), or to 0 if the extra is absent.
            pager.scrollToPosition(getIntent().getIntExtra("index", 0));
            setContentView(pager);
        }
    }
}
