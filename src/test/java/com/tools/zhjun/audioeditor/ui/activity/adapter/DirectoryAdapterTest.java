package com.tools.zhjun.audioeditor.ui.activity.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tools.zhjun.audioeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The folder breadcrumbs: empty view while empty, rows bound by convert, a tapped row reported by position. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryAdapterTest {

    @Test
    public void showsEmptyViewThenRowsAndReportsTheTappedRow() {
        Application app = RuntimeEnvironment.getApplication();
        DirectoryAdapter adapter = new DirectoryAdapter(R.layout.item_directory_list, null);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        View empty = new View(app);
        adapter.setEmptyView(empty);
        layout(list);
        assertEquals(1, list.getChildCount());
        assertSame(empty.getParent(), list.getChildAt(0));

        adapter.addData("Music");
        adapter.addData("录音");
        layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("录音", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

        Object[] clicked = new Object[2];
        adapter.setOnItemClickListener((BaseQuickAdapter a, View view, int position) -> {
            clicked[0] = a.getItem(position);
            clicked[1] = view;
        });
        list.getChildAt(1).performClick();
        assertEquals("录音", clicked[0]);
        assertSame(list.getChildAt(1), clicked[1]);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }
}
