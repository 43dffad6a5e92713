/*
 * Connects ServerActivity to its layout. The constructor looks up each required view in source and
 * stores thirteen of them in the activity's fields. It also gives eight clickable views a
 * debounced listener that passes the clicked view to target.changeServer. Those eight views are
 * kept in this object's own fields so that unbind() can detach their listeners later. unbind() is
 * meant for one call after construction: it clears the activity's fields and this object's
 * references, and a second call throws.
 */
package com.veldalin.youli2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalin.youli2.R;

public class ServerActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set by the constructor and cleared by unbind(), which treats null
   * here as a sign that it has already run.
   */
  private ServerActivity target;

  /**
   * Kept only so unbind() can remove the click listener; the activity holds the same view as
   * btn_mssp_server.
   */
  private View btnServerView;

  private View btnTestServerView;

  private View btnTestAppChannelView;

  /**
   * Option views 1 to 5 have no field on the activity, so these references are unbind()'s only
   * handle for removing their listeners.
   */
  private View serverOptionView1;

  private View serverOptionView2;

  private View serverOptionView3;

  private View serverOptionView4;

  private View serverOptionView5;

  public ServerActivity_ViewBinding(ServerActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view has another type, and the
    // message names the field. A missing view therefore shows up when the screen is bound, not
    // later as a null field.
    target.tv_act_serverApiProduct = Utils.findRequiredViewAsType(source, R.id.tv_act_serverApiProduct, "field 'tv_act_serverApiProduct'", TextView.class);
    target.tv_act_serverTaskProduct = Utils.findRequiredViewAsType(source, R.id.tv_act_serverTaskProduct, "field 'tv_act_serverTaskProduct'", TextView.class);
    target.tv_act_serverApiTest = Utils.findRequiredViewAsType(source, R.id.tv_act_serverApiTest, "field 'tv_act_serverApiTest'", TextView.class);
    target.tv_act_serverTaskTest = Utils.findRequiredViewAsType(source, R.id.tv_act_serverTaskTest, "field 'tv_act_serverTaskTest'", TextView.class);
    target.et_act_serverApiCust = Utils.findRequiredViewAsType(source, R.id.et_act_serverApiCust, "field 'et_act_serverApiCust'", EditText.class);
    target.et_act_serverTaskCust = Utils.findRequiredViewAsType(source, R.id.et_act_serverTaskCust, "field 'et_act_serverTaskCust'", EditText.class);
    target.tv_act_serverApiCurrent = Utils.findRequiredViewAsType(source, R.id.tv_act_serverApiCurrent, "field 'tv_act_serverApiCurrent'", TextView.class);
    target.tv_act_serverTaskCurrent = Utils.findRequiredViewAsType(source, R.id.tv_act_serverTaskCurrent, "field 'tv_act_serverTaskCurrent'", TextView.class);
    target.et_test_token = Utils.findRequiredViewAsType(source, R.id.et_test_token, "field 'et_test_token'", EditText.class);
    // Shared temporary: each clickable view is first found as a plain View and then cast for the
    // field, so one object serves both the field and the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_mssp_server, "field 'btn_mssp_server' and method 'changeServer'");
    target.btn_mssp_server = Utils.castView(view, R.id.btn_mssp_server, "field 'btn_mssp_server'", Button.class);
    btnServerView = view;
    // DebouncingOnClickListener suppresses clicks that come in quick succession, so a double tap
    // calls changeServer once. All eight listeners call the same handler and pass the clicked
    // view, so the handler must tell the buttons apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeServer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mssp_testserver, "field 'btn_mssp_testserver' and method 'changeServer'");
    target.btn_mssp_testserver = Utils.castView(view, R.id.btn_mssp_testserver, "field 'btn_mssp_testserver'", Button.class);
    btnTestServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeServer(v);
      }
    });
    target.et_mssp_testAppChannel = Utils.findRequiredViewAsType(source, R.id.et_mssp_testAppChannel, "field 'et_mssp_testAppChannel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_mssp_testAppChannel, "field 'btn_mssp_testAppChannel' and method 'changeServer'");
    target.btn_mssp_testAppChannel = Utils.castView(view, R.id.btn_mssp_testAppChannel, "field 'btn_mssp_testAppChannel'", Button.class);
    btnTestAppChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeServer(v);
      }
    });
    // From here on the views are bound only for their click, which is why the message names just
    // the method.
    view = Utils.findRequiredView(source, R.id.btn_act_serverProduct, "method 'changeServer'");
    serverOptionView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeServer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_act_serverTest, "method 'changeServer'");
    serverOptionView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeServer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_act_serverCust, "method 'changeServer'");
    serverOptionView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeServer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_test_token, "method 'changeServer'");
    serverOptionView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeServer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_test_token, "method 'changeServer'");
    serverOptionView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeServer(v);
      }
    });
  }

  @Override
  public void unbind() {
    ServerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the check above catches any later call.
    this.target = null;

    target.tv_act_serverApiProduct = null;
    target.tv_act_serverTaskProduct = null;
    target.tv_act_serverApiTest = null;
    target.tv_act_serverTaskTest = null;
    target.et_act_serverApiCust = null;
    target.et_act_serverTaskCust = null;
    target.tv_act_serverApiCurrent = null;
    target.tv_act_serverTaskCurrent = null;
    target.et_test_token = null;
    target.btn_mssp_server = null;
    target.btn_mssp_testserver = null;
    target.et_mssp_testAppChannel = null;
    target.btn_mssp_testAppChannel = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the activity and would otherwise keep it reachable from the view.
    btnServerView.setOnClickListener(null);
    btnServerView = null;
    btnTestServerView.setOnClickListener(null);
    btnTestServerView = null;
    btnTestAppChannelView.setOnClickListener(null);
    btnTestAppChannelView = null;
    serverOptionView1.setOnClickListener(null);
    serverOptionView1 = null;
    serverOptionView2.setOnClickListener(null);
    serverOptionView2 = null;
    serverOptionView3.setOnClickListener(null);
    serverOptionView3 = null;
    serverOptionView4.setOnClickListener(null);
    serverOptionView4 = null;
    serverOptionView5.setOnClickListener(null);
    serverOptionView5 = null;
  }
}
