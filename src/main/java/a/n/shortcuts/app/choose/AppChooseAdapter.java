/*
 * Lists launcher activities as checkable rows, sorted by label. The list is built once, in the
 * constructor, through getAllAppItems. Each AppChooseItem reads and writes its checked state in
 * PrefUtils under its package name, so a choice outlasts this screen. Toggling a row pushes the
 * new state to every row of the same package and then rebinds the whole list.
 */
package a.n.shortcuts.app.choose;

import a.n.shortcuts.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppChooseAdapter extends RecyclerView.Adapter<AppChooseAdapter.ViewHolder> {
    Context context;
    List<AppChooseItem> apps;

    public AppChooseAdapter(Context context) {
        this.context = context;
        getAllAppItems();
    }

    /**
     * Asks the package manager for activities matching MAIN with the LAUNCHER category. An app
     * with two launcher activities therefore gives two rows with the same package. Each call
     * replaces apps with a fresh list but does not notify the view.
     */
    public void getAllAppItems() {
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchables = context.getPackageManager().queryIntentActivities(main, 0);
        apps = new ArrayList<>();
        for(ResolveInfo resolveInfo: launchables) {
            String name = resolveInfo.loadLabel(context.getPackageManager()).toString();
            Drawable icon = resolveInfo.loadIcon(context.getPackageManager());
            String pckg = resolveInfo.activityInfo.packageName;
            AppChooseItem appChooseItem = new AppChooseItem(name, icon, pckg, context);
            apps.add(appChooseItem);
        }
        // Labels are compared with String.compareTo, which is case-sensitive. Every uppercase
        // letter sorts before any lowercase one, so "Zoom" comes before "app".
        Collections.sort(apps, new Comparator<AppChooseItem>() {
                    @Override
                    public int compare(AppChooseItem appChooseItem, AppChooseItem appChooseItem1) {
                        return appChooseItem.getAppName().compareTo(appChooseItem1.getAppName());
                    }
                }
        );
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.choose_app_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(apps.get(position).getAppName());
        holder.icon.setImageDrawable(apps.get(position).getAppIcon());
        // The state is set on every bind because holders are recycled. Without this, a reused row
        // would show the previous app's check.
        holder.checkBox.setChecked(apps.get(position).isChecked);
        // A new listener replaces the old one on each bind, so a recycled row never acts for the
        // app it showed before.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows of one package share its stored flag, so all of them take the new state.
                for (AppChooseItem app : apps) {
                    if (app.getPackageName().equals(apps.get(position).getPackageName())) {
                        app.setChecked(holder.checkBox.isChecked());
                    }
                }
                // Every row is rebound so that other rows of the same package show the new state
                // as well.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so that binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView name;
        CheckBox checkBox;
        View rootView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.choose_app_icon);
            name = itemView.findViewById(R.id.choose_app_name);
            checkBox = itemView.findViewById(R.id.choose_app_checked);
            rootView = itemView.findViewById(R.id.app_choose_item_root_view);
        }

    }
}
