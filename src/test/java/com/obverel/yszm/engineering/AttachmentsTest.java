/*
 * Checks that an attachment on a module detail screen is downloaded on its first tap and opened on
 * the next. downloadThenOpen takes the attachment from the detail screen's launching intent and
 * taps its name. It waits until BaseApplication records the file as downloaded and compares its
 * bytes with the server's resource. It then waits for the name to turn green, taps again and
 * expects an ACTION_VIEW on the local file. The test runs this for a contract and a design after
 * allowStorage has mounted storage and granted permissions.
 */
package com.obverel.yszm.engineering;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.engineering.ContractDetailActivity;
import com.obverel.yszm.activity.engineering.ContractListActivity;
import com.obverel.yszm.activity.engineering.DesignDetailActivity;
import com.obverel.yszm.activity.engineering.DesignListActivity;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.base.BaseApplication;
import com.obverel.yszm.response.AttachmentsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attachments of the module details: downloaded from the file host on the first tap, opened after. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AttachmentsTest extends EngineeringSteps {

    /** Taps the first attachment until it is on disk, then taps it again, which opens it. */
    private static void downloadThenOpen(Activity detail) throws Exception {
        // The detail screens here are expected to list exactly one attachment.
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        // The attachment is read from the detail screen's own "attachments" extra, the same data
        // its list shows.
        AttachmentsResponse attachment = detail.getIntent().<AttachmentsResponse>getParcelableArrayListExtra("attachments").get(0);
        // A downloaded attachment is expected under yszm/files on external storage, named by its
        // file name.
        File file = new File(Environment.getExternalStorageDirectory(), "yszm/files/" + attachment.getFileName());

        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.tv_name);
        name.performClick();
        // getDownFile returns the file name for the attachment id once the download is done, so
        // this poll ends when the download completes.
        waitFor(() -> attachment.getFileName().equals(BaseApplication.getInstance().getDownFile(attachment.getId())));
        // The first tap only downloads; no activity is started.
        assertNull("nothing opens before the file is there", shadowOf(detail).getNextStartedActivity());
        // The served bytes are read as a resource next to the server's class, under files/ plus
        // the attachment path.
        try (InputStream served = server.getClass().getResourceAsStream("files/" + attachment.getPath())) {
            assertArrayEquals(readAll(served), Files.readAllBytes(file.toPath()));
        }
        // The name turns base_green once the file is on disk, which the second tap relies on.
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getCurrentTextColor()
                == detail.getResources().getColor(R.color.base_green));

        ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).performClick();
        // The second tap opens the file with ACTION_VIEW.
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The data path must end with the local file; the full URI is the failure message.
        assertTrue(view.getData().toString(), view.getData().getPath().endsWith("/yszm/files/" + attachment.getFileName()));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns 0 or -1, copying only the n bytes read each time.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void attachmentsDownloadOnceAndThenOpen() throws Exception {
        // Storage is mounted and permitted before the downloads.
        allowStorage();
        MainActivity main = openProjectTab();
        ContractListActivity contracts = openModule(main, "合同管理", ContractListActivity.class);
        // The first row of the contract list opens its detail screen, and the helper runs there.
        downloadThenOpen(openRow(contracts, rows((SuperRecyclerView) contracts.findViewById(R.id.superRecyclerView)), 0,
                ContractDetailActivity.class));

        // The design screen opened nothing for a file already downloaded.
        DesignListActivity designs = openModule(main, "勘察设计", DesignListActivity.class);
        downloadThenOpen(openRow(designs, rows((SuperRecyclerView) designs.findViewById(R.id.superRecyclerView)), 0,
                DesignDetailActivity.class));
    }
}
