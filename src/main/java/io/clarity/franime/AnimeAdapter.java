package io.clarity.franime;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import function.UnaryFunction;

import gesture.GestureHelper;

import java.util.List;

import request.RequestOptionsBase;

import target.ImageTarget;

import transform.CenterCropTransform;
import transform.CenterInsideTransform;
import transform.DownsampleModes;
import transform.FitCenterTransform;

import watch.FontRetrievalCallback;

/**
 * Binds Anime items to rows. Likes are persisted in SharedPreferences under a key built from title
 * and language.
 */
public final class AnimeAdapter extends RecyclerView.Adapter<AnimeAdapter.AnimeViewHolder> {
    private List<Anime> animeList;
    private final UnaryFunction clickListener;
    private final SharedPreferences sharedPreferences;

    public AnimeAdapter(List<Anime> initialList, UnaryFunction onItemClick, SharedPreferences prefs) {
        this.animeList = initialList;
        this.clickListener = onItemClick;
        this.sharedPreferences = prefs;
    }

    /**
     * The list is stored by reference, not copied. Every row is rebound.
     */
    public final void updateList(List<Anime> newList) {
        this.animeList = newList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return animeList.size();
    }

    @Override
    public AnimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View inflate = inflater.inflate(R.layout.anime_item, parent, false);
        return new AnimeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(AnimeViewHolder holder, int position) {
        final Anime item = animeList.get(position);
        String title = item.getTitle();
        // Long titles are cut to 25 characters. Example: a 30-character title becomes its first 22
        // characters plus "...".
        if (title.length() > 25) {
            title = title.substring(0, 22) + "...";
        }
        holder.getTextView().setText(title);
        holder.getDateView().setText(item.getDate() + " " + item.getHour());
        RequestManager requestManager = Glide.with(holder.getImageView().getContext());
        String imageUrl = item.getImageUrl();
        // The request is built with Drawable as the transcode class, so the target below is
        // created with mode 1.
        RequestBuilder builder = new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context).load(imageUrl);
        ImageView imageView = holder.getImageView();
        // Loading into a view is only allowed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
        FontRetrievalCallback.checkNotNull(imageView);
        // Apply the optional transformation matching the view's scale type
        RequestOptionsBase options = builder;
        // The transformation goes onto a clone, so the builder's own options are left unchanged.
        // FIT_START and FIT_END share FIT_CENTER, and FIT_XY uses CENTER_INSIDE.
        if (!RequestOptionsBase.isSet(builder.flags, 2048) && builder.transformationAllowed && imageView.getScaleType() != null) {
            switch (imageView.getScaleType()) {
                case CENTER_CROP:
                    options = builder.clone().optionalTransform(DownsampleModes.CENTER_CROP, new CenterCropTransform());
                    break;
                case CENTER_INSIDE:
                    options = builder.clone().optionalTransform(DownsampleModes.CENTER_INSIDE, new CenterInsideTransform());
                    options.scaleOnly = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    options = builder.clone().optionalTransform(DownsampleModes.FIT_CENTER, new FitCenterTransform());
                    options.scaleOnly = true;
                    break;
                case FIT_XY:
                    options = builder.clone().optionalTransform(DownsampleModes.CENTER_INSIDE, new CenterInsideTransform());
                    options.scaleOnly = true;
                    break;
                default:
                    break;
            }
        }
        Class<?> transcodeClass = builder.transcodeClass;
        ImageTarget viewTarget;
        // Mode 0 is used for Bitmap and mode 1 for any Drawable type. Any other class throws.
        if (Bitmap.class.equals(transcodeClass)) {
            viewTarget = new ImageTarget(imageView, 0);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            viewTarget = new ImageTarget(imageView, 1);
        }
        builder.t(viewTarget, options);
        // Example: title X with lang fr gives key "X_fr". Items with the same title and language
        // share one liked state.
        final String key = item.getTitle() + "_" + item.getLang();
        // The stored preference overrides any in-memory liked flag on every bind.
        boolean isLiked = sharedPreferences.getBoolean(key, false);
        item.setLiked(isLiked);
        holder.getHeartView().setVisibility(item.isLiked() ? View.VISIBLE : View.GONE);
        // A new detector is made on every bind. It captures this bind's item, key and position.
        GestureHelper gestureDetector = new GestureHelper(holder.getView().getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                clickListener.invoke(item);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                item.setLiked(!item.isLiked());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(key, item.isLiked());
                editor.apply();
                holder.getHeartView().setVisibility(item.isLiked() ? View.VISIBLE : View.GONE);
                // Rebinds the row so it is redrawn from the value just saved.
                notifyItemChanged(position);
                return true;
            }
        });
        // Returning true consumes every touch. Taps therefore reach only the detector, and a
        // single tap fires only after the double-tap window has passed.
        holder.getView().setOnTouchListener((v, event) -> {
            ((GestureDetector) gestureDetector.impl.detector).onTouchEvent(event);
            return true;
        });
    }

    /**
     * Views are looked up once per holder. Each id must exist in the anime_item layout.
     */
    public static final class AnimeViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final ImageView imageView;
        private final TextView textView;
        private final TextView dateView;
        private final ImageView heartView;

        public AnimeViewHolder(View refHolder) {
            super(refHolder);
            this.view = refHolder;
            View findViewById = view.findViewById(R.id.imageView);
            this.imageView = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.textView);
            this.textView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.dateView);
            this.dateView = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.heartView);
            this.heartView = (ImageView) findViewById4;
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final ImageView getHeartView() {
            return this.heartView;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getTextView() {
            return this.textView;
        }

        public final View getView() {
            return this.view;
        }
    }
}
