/*
 * Lists the screens named in a string array resource as a grid of text cells and starts the one
 * that is tapped. onCreate fills two parallel arrays, names and labels, once. The adapter reads
 * both by position, and a click turns the relative name into an explicit intent handed to
 * ActivityLauncher.
 */
package com.mivorio.dev623845.app689467;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's screens in a grid and opens one on a tap.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    private static final int COLUMN_COUNT = 2;

    private String[] names;
    private CharSequence[] labels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initActivity sets the content layout, so it must run before the recycler is looked up
        // below.
        initActivity();

        names = getActivityNames();
        labels = new CharSequence[names.length];

        PackageManager packageManager = getPackageManager();

        for (int ii = 0; ii < names.length; ++ii) {
            try {
                // The label comes from the manifest entry for that activity; for a name like
                // Gallery109975 the component is the package name plus that name.
                labels[ii] = packageManager.getActivityInfo(new ComponentName(this, activityClass(ii)), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // A name with no registered activity still gets a cell, labelled with the raw
                // name.
                labels[ii] = names[ii];
            }
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, COLUMN_COUNT));
        recyclerView.setAdapter(new ActivityAdapter());
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    private String activityClass(int position) {
        // Names must be relative, as the package name and a dot are always put in front.
        return getPackageName() + '.' + names[position];
    }

    private final class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a recycled cell opens the screen it
                    // shows now.
                    Intent intent = new Intent().setClassName(MivorioRecyclerActivity.this, activityClass(holder.getAdapterPosition()));

                    ActivityLauncher.launch(MivorioRecyclerActivity.this, intent);
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(labels[position]);
        }
    }
}
