package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velrodex.easy.wowo.R;

import java.util.List;

/**
 * The pictures of a post being written, one tile each; the list's "android.resource://" entry is
 * the add tile. The screen owns the list and handles the clicks.
 */
public class PostArticleImgAdapter extends RecyclerView.Adapter<PostArticleImgAdapter.ImgHolder> {
    private final Context context;
    private final List<String> paths;

    public PostArticleImgAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public ImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImgHolder(LayoutInflater.from(context).inflate(R.layout.item_post_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ImgHolder holder, int position) {
        Glide.with(context).load(paths.get(position)).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class ImgHolder extends RecyclerView.ViewHolder {
        final ImageView img;

        ImgHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img_post);
        }
    }
}
