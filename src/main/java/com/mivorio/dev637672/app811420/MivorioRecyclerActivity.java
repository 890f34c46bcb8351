/*
 * Builds the grid screen of the launcher and its galleries. onCreate sets up the base activity,
 * then fills the grid with one text cell per entry of getActivityClasses(). Each cell resolves its
 * entry to a component in this package, shows that activity's manifest label and starts it on tap.
 */
package com.mivorio.dev637672.app811420;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the screens of getActivityClasses() in a grid, each by its label; a tap opens it.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, since setupActivity is what sets the content view that
        // holds R.id.recycler.
        setupActivity();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 3));
        recyclerView.setAdapter(new ActivityAdapter(getActivityClasses()));
    }

    private final class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        ActivityAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // These padding values are raw pixels: 24 at the sides and 48 above and below.
            view.setPadding(24, 48, 24, 48);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Entries are relative to the package, so Gallery155773 becomes the component
            // com.mivorio.dev637672.app811420.Gallery155773 in this same package.
            final ComponentName component = new ComponentName(getPackageName(),
                    getPackageName() + "." + classNames[position]);
            TextView view = (TextView) holder.itemView;
            try {
                PackageManager packageManager = getPackageManager();
                // loadLabel uses the activity's own manifest label, or the application's when the
                // activity has none.
                view.setText(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                // An entry with no declared activity still gets a cell, showing its raw name.
                view.setText(classNames[position]);
            }
            // The listener is set on every bind because a recycled cell may now stand for a
            // different entry.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
