/*
 * Shows fourteen custom settings, each as a clickable row paired with a text value. createBinding
 * inflates the layout and finds every required child by id, failing at once when one is absent.
 * initView writes each value text from stored preferences and app settings. initEvent gives each
 * row its own SettingClickListener with a distinct code, and onHiddenChanged reruns initView
 * whenever the fragment is shown again. createBinding must run before initView or initEvent, since
 * both read the binding field it sets.
 */
package app.ui.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import app.binding.RowPairsBinding;

import base.BaseFragment;

import androidx.viewbinding.ViewBinding;

import com.github.catvod.Proxy;
import com.google.android.material.textview.MaterialTextView;

import launcher.DisplayUtil;

import androidx.viewbinding.ViewBindings;
import prefs.Preferences;

import prefs.AppSettings;

public class SettingCustomFragment extends BaseFragment {

  /**
   * Set only by createBinding; every other method reaches the rows and value texts through it.
   */
  public RowPairsBinding binding;

  /**
   * Option labels for the live mode and lab position values are reloaded from string arrays on
   * each initView and indexed by the stored choice, so a stored index must stay inside its array's
   * range.
   */
  public String[] liveModes;
  public String[] labPositions;

  @Override
  public final void onHiddenChanged(boolean hidden) {
    // Refreshes the value texts when the fragment becomes visible again, so changes made while it
    // was hidden show up.
    if (!hidden) {
      initView();
    }
  }

  @Override
  public final ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
    // The view is inflated without being attached to container, which only supplies layout
    // parameters here.
    View view = inflater.inflate(com.tornerix.vodplus.R.layout.fragment_setting_custom, container, false);
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id naming the
    // first view not found, and the code after the block turns it into an exception. Lookups stop
    // at that first gap. For example, if labText is absent, the message ends with the resource
    // name of R.id.labText.
    missing: {
      id = com.tornerix.vodplus.R.id.globalProxy;
      LinearLayoutCompat globalProxy = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (globalProxy == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.globalProxyText;
      MaterialTextView globalProxyText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (globalProxyText == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.lab;
      LinearLayoutCompat lab = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (lab == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.labText;
      MaterialTextView labText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (labText == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.liveEntry;
      LinearLayoutCompat liveEntry = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (liveEntry == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.liveEntryText;
      MaterialTextView liveEntryText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (liveEntryText == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.liveMode;
      LinearLayoutCompat liveMode = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (liveMode == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.liveModeText;
      MaterialTextView liveModeText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (liveModeText == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.miniPlayer;
      LinearLayoutCompat miniPlayer = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (miniPlayer == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.miniPlayerText;
      MaterialTextView miniPlayerText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (miniPlayerText == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.quickSearch;
      LinearLayoutCompat quickSearch = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (quickSearch == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.quickSearchText;
      MaterialTextView quickSearchText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (quickSearchText == null) {
        break missing;
      }
      // The scroll view must exist but is not kept in the binding.
      id = com.tornerix.vodplus.R.id.scrollView;
      if ((NestedScrollView) ViewBindings.findChildViewById(view, id) == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.serverPort;
      LinearLayoutCompat serverPort = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (serverPort == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.serverPortText;
      MaterialTextView serverPortText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (serverPortText == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.siteDisplay;
      LinearLayoutCompat siteDisplay = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (siteDisplay == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.siteDisplayText;
      MaterialTextView siteDisplayText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (siteDisplayText == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.siteSearch;
      LinearLayoutCompat siteSearch = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (siteSearch == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.siteSearchText;
      MaterialTextView siteSearchText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (siteSearchText == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.siteTag;
      LinearLayoutCompat siteTag = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (siteTag == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.siteTagText;
      MaterialTextView siteTagText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (siteTagText == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.skipDetail;
      LinearLayoutCompat skipDetail = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (skipDetail == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.skipDetailText;
      MaterialTextView skipDetailText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (skipDetailText == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.spiderApi;
      LinearLayoutCompat spiderApi = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (spiderApi == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.spiderApiText;
      MaterialTextView spiderApiText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (spiderApiText == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.spiderDebug;
      LinearLayoutCompat spiderDebug = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (spiderDebug == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.spiderDebugText;
      MaterialTextView spiderDebugText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (spiderDebugText == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.videoAdaptHeight;
      LinearLayoutCompat videoAdaptHeight = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
      if (videoAdaptHeight == null) {
        break missing;
      }
      id = com.tornerix.vodplus.R.id.videoAdaptHeightText;
      MaterialTextView videoAdaptHeightText = (MaterialTextView) ViewBindings.findChildViewById(view, id);
      if (videoAdaptHeightText == null) {
        break missing;
      }
      // The root view is cast to LinearLayoutCompat, so the layout's root must be of that type.
      binding =
          new RowPairsBinding(
              (LinearLayoutCompat) view,
              globalProxy, globalProxyText,
              lab, labText,
              liveEntry, liveEntryText,
              liveMode, liveModeText,
              miniPlayer, miniPlayerText,
              quickSearch, quickSearchText,
              serverPort, serverPortText,
              siteDisplay, siteDisplayText,
              siteSearch, siteSearchText,
              siteTag, siteTagText,
              skipDetail, skipDetailText,
              spiderApi, spiderApiText,
              spiderDebug, spiderDebugText,
              videoAdaptHeight, videoAdaptHeightText);
      return binding;
    }
    // Reached only through a break above; the successful path returns inside the block.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void initEvent() {

    // Codes 0 to 13 each appear once, so every row's listener carries a distinct code. What
    // matters is which row gets which code, not the order of these calls.
    binding.row2.setOnClickListener(new SettingClickListener(this, 0));
    binding.row1.setOnClickListener(new SettingClickListener(this, 9));
    binding.row10.setOnClickListener(new SettingClickListener(this, 10));
    binding.row9.setOnClickListener(new SettingClickListener(this, 11));
    binding.row6.setOnClickListener(new SettingClickListener(this, 12));
    binding.row8.setOnClickListener(new SettingClickListener(this, 13));
    binding.row3.setOnClickListener(new SettingClickListener(this, 1));
    binding.row4.setOnClickListener(new SettingClickListener(this, 2));
    binding.row13.setOnClickListener(new SettingClickListener(this, 3));
    binding.row7.setOnClickListener(new SettingClickListener(this, 4));
    binding.row11.setOnClickListener(new SettingClickListener(this, 5));
    binding.row12.setOnClickListener(new SettingClickListener(this, 6));
    binding.row14.setOnClickListener(new SettingClickListener(this, 7));
    binding.row5.setOnClickListener(new SettingClickListener(this, 8));
  }

  @Override
  public final void initView() {
    // labPositions is reloaded on every call, and the stored lab position is used directly as its
    // index.
    labPositions = DisplayUtil.getStringArray(com.tornerix.vodplus.R.array.select_lab_position);
    binding.value2.setText(labPositions[AppSettings.getLabPosition()]);
    binding.value1.setText(proxyStatus());
    // Switch-style values go through onOffText. site_tag, site_search, quick_search, site_display,
    // live_entry, skip_detail and video_adapt_height default to on, while spider_api and
    // mini_player default to off.
    binding.value10.setText(onOffText(Preferences.getBoolean("site_tag", true)));
    binding.value9.setText(onOffText(Preferences.getBoolean("site_search", true)));
    binding.value6.setText(onOffText(Preferences.getBoolean("quick_search", true)));
    binding.value8.setText(onOffText(Preferences.getBoolean("site_display", true)));
    binding.value3.setText(onOffText(Preferences.getBoolean("live_entry", true)));
    liveModes = DisplayUtil.getStringArray(com.tornerix.vodplus.R.array.select_live_mode);
    // A missing live_mode falls back to index 1 of the live mode labels.
    binding.value4.setText(liveModes[Preferences.getInt("live_mode", 1)]);
    // Spider debug, like the lab position, is read through AppSettings rather than a raw
    // preference key.
    binding.value13.setText(onOffText(AppSettings.isSpiderDebug()));
    TextView serverPortText = binding.value7;
    // A stored port of 0 means none was chosen. The proxy's current port is shown when it is
    // positive, otherwise 9978. For example, a stored 0 with Proxy.getPort() at 0 shows 9978, and
    // a stored 8080 shows 8080 whatever the proxy reports.
    int serverPort = Preferences.getInt("server_port", 0);
    String portText;
    if (serverPort == 0) {
      int proxyPort = Proxy.getPort();
      portText = proxyPort > 0 ? String.valueOf(proxyPort) : "9978";
    } else {
      portText = String.valueOf(serverPort);
    }
    serverPortText.setText(portText);
    binding.value11.setText(onOffText(Preferences.getBoolean("skip_detail", true)));
    binding.value12.setText(onOffText(Preferences.getBoolean("spider_api", false)));
    binding.value14.setText(onOffText(Preferences.getBoolean("video_adapt_height", true)));
    binding.value5.setText(onOffText(Preferences.getBoolean("mini_player", false)));
  }

  /**
   * Shows the stored proxy port (7890 when none is stored) while global_proxy is on, otherwise the
   * off text, so one value serves as both on/off state and port.
   */
  public final String proxyStatus() {
    return Preferences.getBoolean("global_proxy", false)
        ? String.valueOf(Preferences.getInt("global_proxy_port", 7890))
        : getString(com.tornerix.vodplus.R.string.setting_off);
  }

  /**
   * Maps a flag to the localized on or off string resource.
   */
  public final String onOffText(boolean enabled) {
    return getString(
        enabled ? com.tornerix.vodplus.R.string.setting_on : com.tornerix.vodplus.R.string.setting_off);
  }
}
