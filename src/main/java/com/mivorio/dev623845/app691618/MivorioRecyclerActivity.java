/*
 * Shows the sections as a two-column grid: onCreate lets the base class set the content, then
 * gives the recycler its grid manager and a SectionAdapter. The adapter pairs the activity-name
 * and title arrays by index and shows each title on a tile. A tap builds a class name in the app's
 * package and starts it through ActivityLauncher, so the interstitial helper runs before the
 * start.
 */
package com.mivorio.dev623845.app691618;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's sections as tiles in a grid. A tap opens the section's activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    private static final int COLUMN_COUNT = 2;

    protected String[] getDashboardActivityNames() {
        return getResources().getStringArray(R.array.dashboard_activity_names);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupContent sets the content view, so it must run before the recycler is looked up.
        setupContent();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, COLUMN_COUNT));
        recyclerView.setAdapter(new SectionAdapter());
    }

    final class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {
        /**
         * Titles are read at the same index as names, and the item count follows names.
         */
        private final String[] names = getDashboardActivityNames();
        private final String[] titles = getResources().getStringArray(R.array.dashboard_activity_titles);

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SectionHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_tile, parent, false));
        }

        @Override
        public void onBindViewHolder(SectionHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(titles[position]);
        }

        final class SectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SectionHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The position is read at tap time, so a rebound holder opens its current row; a
                // name such as Gallery189057 becomes that class in this package.
                Intent intent = new Intent().setClassName(MivorioRecyclerActivity.this,
                        getPackageName() + "." + names[getAdapterPosition()]);
                ActivityLauncher.start(MivorioRecyclerActivity.this, intent);
            }
        }
    }
}
