/*
 * RecyclerView adapter that shows Anime items, each with a shortened title, date and hour, an
 * image loaded by Glide, and a heart icon for liked items. The liked state lives in
 * SharedPreferences under a key built from the title and the language. It is read back on every
 * bind and written on double tap. Each bind builds a new GestureDetectorCompat: a single tap calls
 * the click callback and a double tap toggles the like. A TouchDispatchListener built around that
 * detector becomes the row's touch listener. updateList swaps the backing list and redraws every
 * row.
 */
package io.clarity.franime;

import android.content.SharedPreferences;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AnimeAdapter extends RecyclerView.Adapter<AnimeAdapter.AnimeViewHolder> {
    /**
     * Not final because updateList replaces it; the list is held by reference.
     */
    private List<Anime> animeList;
    private final Function1<Anime, Unit> clickListener;
    private final SharedPreferences sharedPreferences;

    public AnimeAdapter(List<Anime> initialList, Function1<Anime, Unit> onItemClick, SharedPreferences prefs) {
        this.animeList = initialList;
        this.clickListener = onItemClick;
        this.sharedPreferences = prefs;
    }

    /**
     * notifyDataSetChanged rebinds every row without diffing. newList must not be null, because
     * getItemCount calls size on it.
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
        // Titles over 25 characters are cut to 22 plus three dots, so a 30-character title shows
        // as 25 characters.
        if (title.length() > 25) {
            title = title.substring(0, 22) + "...";
        }
        holder.getTextView().setText(title);
        holder.getDateView().setText(item.getDate() + " " + item.getHour());
        Glide.with(holder.getImageView().getContext()).load(item.getImageUrl()).into(holder.getImageView());
        // The key uses the full, uncut title, so two items with the same title and language share
        // one like flag.
        final String key = item.getTitle() + "_" + item.getLang();
        boolean isLiked = sharedPreferences.getBoolean(key, false);
        // The stored flag overwrites whatever the item held, so the preferences decide the liked
        // state on every bind.
        item.setLiked(isLiked);
        holder.getHeartView().setVisibility(item.isLiked() ? View.VISIBLE : View.GONE);
        // A new detector and listener are created on each bind and replace the touch listener left
        // on a recycled view.
        GestureDetectorCompat gestureDetector = new GestureDetectorCompat(holder.getView().getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                clickListener.invoke(item);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the flag and saves it with apply, which writes in the background. It
                // then updates the heart at once and asks the adapter to rebind this row.
                item.setLiked(!item.isLiked());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(key, item.isLiked());
                editor.apply();
                holder.getHeartView().setVisibility(item.isLiked() ? View.VISIBLE : View.GONE);
                notifyItemChanged(position);
                return true;
            }
        });
        holder.getView().setOnTouchListener(new TouchDispatchListener(gestureDetector, 0));
    }

    /**
     * Passes every event to the detector and returns true, so the event is reported as consumed
     * whatever the detector made of it.
     */
    public static boolean onItemTouch(GestureDetectorCompat gestureDetector, View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Looks up the four child views once per inflated row, so binding does no findViewById calls.
     */
    public static final class AnimeViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final ImageView imageView;
        private final TextView textView;
        private final TextView dateView;
        private final ImageView heartView;

        public AnimeViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.imageView = view.findViewById(R.id.imageView);
            this.textView = view.findViewById(R.id.textView);
            this.dateView = view.findViewById(R.id.dateView);
            this.heartView = view.findViewById(R.id.heartView);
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
