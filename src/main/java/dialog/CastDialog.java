/*
 * The SSDP search runs on a background thread started from onViewCreated. For each reply it
 * fetches the device description and records the AVTransport control url in controls. It then
 * posts the device to the main thread, where the adapter gets it once per host. A pick reads that
 * same map on the main thread and sends the two SOAP calls in the background, so controls is the
 * state the discovery and the cast paths share.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonObject;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.CastVideo;
import com.tornerix.android.tv.bean.Device;
import com.tornerix.android.tv.ui.adapter.DeviceCallback;
import com.tornerix.android.tv.ui.adapter.MultiTypeAdapter;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.HttpClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import toast.ToastUtil;

/**
 * Casts `video` to a DLNA renderer: lists the AVTransport devices that answer an SSDP search (3 s)
 * and sends the url to the one picked (SetAVTransportURI, then Play).
 */
public final class CastDialog extends BottomSheetDialogFragment implements DeviceCallback {
    /**
     * One string serves as the SSDP search target, the service marker looked for in the
     * description XML, the SOAP namespace and the SOAPACTION header.
     */
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    public CastVideo video;
    /**
     * Only read in onStart, so it must be set before the sheet is shown.
     */
    public boolean fullscreen;
    /**
     * Null until onCreateView runs; the task posted by addDevice checks this before touching it.
     */
    public MultiTypeAdapter adapter;
    /** Device host (its description url) -> AVTransport control url. */
    public final Map<String, String> controls = new ConcurrentHashMap<>();

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recycler = new RecyclerView(inflater.getContext());
        recycler.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recycler.setAdapter(adapter = new MultiTypeAdapter(this));
        return recycler;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // search blocks in socket.receive, so it cannot run on the main thread.
        App.execute(this::search);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is set after super.onStart, when the dialog and its window exist.
        if (fullscreen && getDialog() != null && getDialog().getWindow() != null) getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void search() {
        // MX 2 asks renderers to answer within 2 seconds, inside the 3 second receive timeout.
        String request = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: " + AV_TRANSPORT + "\r\n\r\n";
        try (DatagramSocket socket = new DatagramSocket()) {
            // The timeout counts from each receive call, so the search ends 3 seconds after the
            // last reply, not 3 seconds after the request.
            socket.setSoTimeout(3000);
            byte[] data = request.getBytes();
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("239.255.255.250"), 1900));
            // The buffer is reused for every reply; getLength below limits the text to the current
            // one, and a reply longer than 2048 bytes is cut off.
            byte[] buffer = new byte[2048];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                // Case-insensitive and multiline, so ^ matches the start of any header line; the
                // url is the first run of non-space characters after "LOCATION:".
                Matcher m = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)").matcher(new String(packet.getData(), 0, packet.getLength()));
                try {
                    // Catching here keeps one bad device from ending the receive loop.
                    if (m.find()) addDevice(m.group(1));
                } catch (Exception ignored) {
                    // A device that cannot be described is skipped.
                }
            }
        } catch (Exception ignored) {
            // The receive timeout ends the search.
        }
    }

    private void addDevice(String location) throws Exception {
        // A device answers the search more than once; controls is only filled after a successful
        // parse, so a device that failed is tried again on its next reply.
        if (controls.containsKey(location)) return;
        String xml = HttpClient.string(location);
        // DOTALL lets a service block span lines, and the lazy group stops at the first closing
        // tag.
        Matcher service = Pattern.compile("<service>(.*?)</service>", Pattern.DOTALL).matcher(xml);
        while (service.find()) {
            Matcher control = Pattern.compile("<controlURL>(.*?)</controlURL>").matcher(service.group(1));
            // Services that are not AVTransport, or that have no controlURL, are passed over.
            if (!service.group(1).contains(AV_TRANSPORT) || !control.find()) continue;
            // Searched over the whole description, so the first friendlyName in the document is
            // used; without one the location stands as the name.
            Matcher name = Pattern.compile("<friendlyName>(.*?)</friendlyName>").matcher(xml);
            JsonObject json = new JsonObject();
            json.addProperty("name", name.find() ? name.group(1) : location);
            json.addProperty("host", location);
            json.addProperty("type", 1);
            Device device = App.instance.gson.fromJson(json, Device.class);
            // Resolves a relative control url against the description's location: a control url of
            // /ctl/AVT gives the location's scheme, host and port with path /ctl/AVT.
            controls.put(location, new URL(new URL(location), control.group(1).trim()).toString());
            // Adapter changes happen on the main thread, where filterDevice also drops a second
            // device with the same host.
            App.post(() -> {
                if (adapter != null && filterDevice(device)) {
                    adapter.items.add(device);
                    adapter.notifyItemInserted(adapter.items.size() - 1);
                }
            });
            // Only the first AVTransport service of a device is used.
            return;
        }
    }

    @Override
    public boolean filterDevice(Device device) {
        // Host holds the description location, so this compares locations one by one.
        for (Object item : adapter.items) if (((Device) item).getHost().equals(device.getHost())) return false;
        return true;
    }

    @Override
    public void onDeviceSelected(Device device) {
        // Every listed device had its control url stored before it was posted, so this lookup
        // finds it.
        String control = controls.get(device.getHost());
        App.execute(() -> {
            try {
                // The url is escaped because it is written into XML; the metadata is sent empty.
                send(control, "SetAVTransportURI", "<CurrentURI>" + escape(video.getUrl()) + "</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>");
                // send throws on a non-2xx reply, so Play is only sent after SetAVTransportURI
                // succeeded.
                send(control, "Play", "<Speed>1</Speed>");
                App.post(() -> ToastUtil.show(device.getName()));
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null".
                App.post(() -> ToastUtil.show(String.valueOf(e.getMessage())));
            }
        });
        // The sheet closes at once; the background task keeps its own copies of control and
        // device.
        dismiss();
    }

    private static void send(String url, String action, String args) throws Exception {
        // InstanceID 0 addresses the renderer's default AVTransport instance.
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\"" + AV_TRANSPORT + "\"><InstanceID>0</InstanceID>" + args + "</u:" + action + "></s:Body></s:Envelope>";
        Map<String, String> header = new HashMap<>();
        header.put("SOAPACTION", "\"" + AV_TRANSPORT + "#" + action + "\"");
        try (okhttp3.Response response = HttpClient.newPostCall(url, header, RequestBody.create(body, MediaType.get("text/xml; charset=utf-8"))).execute()) {
            // A failed call becomes an exception whose message is the action and status, such as
            // "Play 500".
            if (!response.isSuccessful()) throw new Exception(action + " " + response.code());
        }
    }

    private static String escape(String text) {
        // "&" is replaced first so the entities made by the later replacements are not escaped
        // again; null becomes "".
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
