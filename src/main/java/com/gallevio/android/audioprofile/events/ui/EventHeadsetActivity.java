/*
 * Headset-event editor with a Bluetooth/wired type spinner and a device row that opens a chooser
 * of device names. onCreate runs the base setup first, and its refresh fills the device text; it
 * then shows an info dialog and wires the spinner and the row. Spinner index and event type stay
 * linked: 0 is Bluetooth and 1 is wired. Validation requires at least one device only when the
 * type is Bluetooth.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.events.HeadsetEvent;
import com.gallevio.android.audioprofile.events.HeadsetEvent.HeadsetType;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.StringUtil;
import com.gallevio.android.spark.ui.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class EventHeadsetActivity extends EventActivity {

    // Offers the already selected devices plus all bonded Bluetooth devices.
    static void showDeviceChooser(EventHeadsetActivity activity) {

        // Selected names come first. Bonded devices follow in adapter order, skipping names
        // already present, so selected ["A"] with bonded A and B gives ["A", "B"] with A
        // preselected.
        List<String> names = new ArrayList<String>();
        List<String> selected = ((HeadsetEvent) activity.getEvent()).getBluetoothDevices();
        names.addAll(selected);

        // A device without a Bluetooth adapter offers only the selected names.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothDevice device : (adapter == null) ? new ArrayList<BluetoothDevice>() : adapter.getBondedDevices()) {
            if (!names.contains(device.getName())) {
                names.add(device.getName());
            }
        }

        DialogUtils.createSelectionDialog(AppContext.getActivity(), StringIds.bluetoothDevicesTitle,
                names, selected, new HeadsetSelectionListener(activity)).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppContext.setActivity(this);
        setContentView(LayoutIds.headsetLayout);

        super.onCreate(savedInstanceState);

        // The info dialog has no listener and appears each time onCreate runs.
        DialogUtils.showTextDialog(AppContext.getActivity(),
                StringIds.infoTitle, getString(StringIds.infoMessage), null);

        Spinner headsetSpinner = (Spinner) findViewById(ViewIds.headsetSpinner);
        String bluetooth = AppContext.getResources().getString(StringIds.bluetoothLabel);
        String wired = AppContext.getResources().getString(StringIds.wiredLabel);
        // The array order fixes the spinner indexes used by setSelection below and by the select
        // listener.
        final String[] MODES = {bluetooth, wired};
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                MODES);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        headsetSpinner.setAdapter(modeAdapter);

        View deviceRow = findViewById(ViewIds.deviceRow);

        if (getHeadsetEvent().getType() == HeadsetType.Bluetooth) {
            headsetSpinner.setSelection(0);
            deviceRow.setVisibility(View.VISIBLE);
        } else if (getHeadsetEvent().getType() == HeadsetType.Wired) {
            headsetSpinner.setSelection(1);
            // INVISIBLE keeps the row's space in the layout, unlike GONE. A type that is neither
            // Bluetooth nor wired leaves the spinner and the row as the layout set them.
            deviceRow.setVisibility(View.INVISIBLE);
        }

        headsetSpinner.setOnItemSelectedListener(new HeadsetTypeSelectListener(this, MODES, deviceRow));
        findViewById(ViewIds.deviceRow).setOnClickListener(new HeadsetClickListener(this));
    }

    protected final HeadsetEvent getHeadsetEvent() {

        return (HeadsetEvent) getEvent();
    }

    @Override
    protected final void refreshViews() {

        super.refreshViews();

        List<String> names = ((HeadsetEvent) getEvent()).getBluetoothDevices();
        TextView deviceText = (TextView) findViewById(ViewIds.headsetText);

        String noneText = AppContext.getResources().getString(StringIds.noneText);

        if (names != null && names.size() > 0) {
            // All device names are joined with ", ", with no many-items cutoff.
            deviceText.setText(StringUtil.join(names, ", ", "%s"));
        } else {
            deviceText.setText(noneText);
        }
    }

    @Override
    protected final boolean validate() {

        boolean result = super.validate();

        // For a wired type the device list is not checked, and the error view keeps its current
        // state.
        if (getHeadsetEvent().getType() == HeadsetType.Bluetooth) {
            List<String> devices = ((HeadsetEvent) getEvent()).getBluetoothDevices();
            if (devices == null || devices.isEmpty()) {
                showView(ViewIds.headsetError);
                result = false;
            } else {
                hideView(ViewIds.headsetError);
            }
        }

        return result;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
