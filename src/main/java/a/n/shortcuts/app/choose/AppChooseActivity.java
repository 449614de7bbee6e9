/*
 * Shows every launcher app as a checkable row in a vertical list. The adapter builds and sorts
 * that list itself from the context passed in, so this screen only wires the view up. The up arrow
 * in the action bar runs the back action.
 */
package a.n.shortcuts.app.choose;

import a.n.shortcuts.R;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AppChooseActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_choose);
        recyclerView = findViewById(R.id.recycler_app_choose);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Choose Apps");
        AppChooseAdapter appChooseAdapter = new AppChooseAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(appChooseAdapter);

    }

    /**
     * Returning true reports the up navigation as handled once the back action has run.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
