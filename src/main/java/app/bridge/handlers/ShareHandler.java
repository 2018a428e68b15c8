/*
 * Builds a share request from router params, lets the user pick a target in a share popup, and
 * sends it through PayAppChecker. navigate forwards every call to share, which copies the share
 * type, the text and link fields and the mini-program fields into a Share. The Share object is
 * captured by the popup listener, which sets the share action only when a target is picked. The
 * callback receives one numeric answer per popup choice.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Context;

import com.brisatix.wechat.Share;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.pay.PayAppChecker;
import app.popup.view.SharePopup;
import app.router.RouteCallback;
import app.router.RouteComponentBase;

public class ShareHandler extends RouteComponentBase {

  public static final String SHARE_URL = "wosaifunc://app/share";

  @Override
  public List<String> getPaths() {
    return Arrays.asList(SHARE_URL);
  }

  @Override
  public String getName() {
    return "AppShare";
  }

  @Override
  public String version() {
    return "5.0.3";
  }

  @Override
  public void navigate(Context context, final String path, final Map<String, Object> params, final RouteCallback callback) {
    // The path is not inspected; every call goes to share.
    share(context, params, callback);
  }

  // responds 1 after a session share, 0 after a timeline share, -1 when cancelled or without params
  private void share(final Context context, Map<String, Object> params, final RouteCallback callback) {
    if(params == null){
      if(callback != null){
        callback.onResponse(-1);
      }
      return ;
    }

    final Share share = new Share();

    // type may arrive as a String, parsed with Integer.parseInt so "2" becomes 2, or as an
    // Integer; any other type leaves the Share default.
    if(params.containsKey("type")) {
      Object typeValueObj = params.get("type");
      if (typeValueObj instanceof String) {
        String typeValue = (String) typeValueObj;
        share.setType(Integer.parseInt(typeValue));
      } else if (typeValueObj instanceof Integer) {
        share.setType((Integer) typeValueObj);
      }
    }

    Share.Params shareParams = new Share.Params();

    // Each field is cast to String, and an absent key passes null into the params.
    String	 title	 =	 (String)params.get("title");
    shareParams.setTitle(title);
    String	 description	 =	 (String)params.get("description");
    shareParams.setDescription(description);
    String	 text	 =	 (String) params.get("text");
    shareParams.setText(text);
    String	 image	 =	 (String) params.get("image");
    shareParams.setImage(image);
    String	 link	 =	 (String) params.get("link");
    shareParams.setLink(link);
    String	 url	 =	 (String) params.get("url");
    shareParams.setUrl(url);


    //微信小程序参数
    Object uerNameObj = params.get("userName");
    // userName and path are the mini-program target fields.
    String userName = (String) uerNameObj;
    shareParams.setUserName(userName);

    Object pathObj = params.get("path");
    String miniProgramPath = (String) pathObj;
    shareParams.setPath(miniProgramPath);

    // miniprogramType is set only when present and must be an Integer.
    if(params.containsKey("miniprogramType")){
      shareParams.setMiniProgramType((Integer) params.get("miniprogramType"));
    }

    share.setParams(shareParams);

    // The context must be an Activity to host the popup.
    SharePopup popup = new SharePopup(((Activity) context), new SharePopup.ShareListener() {
      @Override
      public void onSessionShare() {
        // The share action and the response use different numbers: a session share sets action 0
        // and answers 1.
        share.setShareAction(0);
        PayAppChecker.getInstance().share(share);
        if(callback != null){
          callback.onResponse(1);
        }
      }

      @Override
      public void onTimelineShare() {
        // A timeline share sets action 1 and answers 0.
        share.setShareAction(1);
        PayAppChecker.getInstance().share(share);
        if(callback != null){
          callback.onResponse(0);
        }
      }

      @Override
      public void onCancel() {
        if(callback != null){
          callback.onResponse(-1);
        }
      }
    });
    popup.show();
  }
}
