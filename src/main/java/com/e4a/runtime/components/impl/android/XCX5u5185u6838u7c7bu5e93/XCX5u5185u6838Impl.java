/*
 * Wraps a WebView from the smtt SDK as a runtime view component whose properties, navigation calls
 * and page callbacks are exposed through the XCX5u5185u6838 interface. createView builds the view,
 * applies default settings and installs the URL, chrome and click handlers. Each property setter
 * stores its value in a field and pushes it into WebSettings, and the matching getter returns only
 * that field. Page-side JavaScript dialogs are replaced by AlertDialogs whose buttons raise events
 * through EventDispatcher. JavaScript bridge calls are posted to main-thread Handlers, which raise
 * 接口事件 or 取网页源码完毕. Every method that casts getView() depends on createView having already run.
 */
package com.e4a.runtime.components.impl.android.XCX5u5185u6838u7c7bu5e93;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.e4a.runtime.android.mainActivity;
import com.e4a.runtime.components.ComponentContainer;
import com.e4a.runtime.components.impl.android.ViewComponent;
import com.e4a.runtime.events.EventDispatcher;
import com.e4a.runtime.u5e94u7528u64cdu4f5c;
import com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

import java.io.File;

public class XCX5u5185u6838Impl extends ViewComponent implements XCX5u5185u6838 {
	
	/**
	 * The same literal serves as the log tag and as the bridge name registered in createView,
	 * which is the name 取网页源码 calls as window.webdemo.
	 */
	private static final String TAG = "webdemo";
	
	private String backgroundImage = "";
	
	//==========属性变量
	
	private int 显示方式1;
	private boolean 保存密码1;
	private boolean 保存表单1;
	private boolean 启用JS1;
	private boolean 启用缩放1;
	private boolean 启用缩放按钮1;
	private boolean 启用插件1;
	private boolean 启用DomStorage1;
	private boolean 启用地理定位1;
	private boolean 启用缓存1;
	private boolean 允许加载图片1;
	private boolean 允许弹出对话框1;
	/**
	 * The dialog titles are read each time a dialog is built, so a new title takes effect on the
	 * next dialog only.
	 */
	private String 提示框标题1;
	private String 询问框标题1;
	private String 输入框标题1;
	/**
	 * 信息, 地址 and 内容 are shared by all three dialog types. They are filled when a dialog opens and
	 * read later in its button callbacks, so they always hold the values of the most recently
	 * opened dialog.
	 */
	private String 信息;
	private String 地址;
	private String 内容;
	
	/**
	 * 跳转 loads a page only when 初始化 equals 初始化2. createView assigns them different literals, so
	 * navigation stays inactive until 初始化(String) is called with the matching value.
	 */
	private String 初始化;
	private String 初始化2;
	private boolean initialized;
	private String extraText;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the component.
	 * Bridge calls therefore reach 接口事件 on that thread rather than on the thread JavaScript called
	 * from. Only messages with what 123 are handled, and the payload is read from the "webmsg"
	 * key.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what==123)
			{
				Bundle bundle = msg.getData();
				String str = bundle.getString("webmsg");

				接口事件(str);

			}
		}
	};
	
	
	public XCX5u5185u6838Impl (ComponentContainer container) {
		super(container);
	}
	
	
	@Override
	protected View createView() {
		
	    // The view is created on the main activity's context, which all the dialogs below also
	    // use.
	    X5WebView webView = new X5WebView(mainActivity.getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new HelloWebViewClient());
		QbSdk.allowThirdPartyAppDownload(true);
		// The view is drawn with a software layer and a drawing cache, so rendering does not use a
		// hardware layer.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setDrawingCacheEnabled(true);

		initialized = false;
		initialized = true;
			
		// These defaults mirror the WebSettings applied below, so each getter reports the real
		// state before any setter has been called. 显示方式1 starts at 2, which corresponds to
		// overview mode being on.
		显示方式1 = 2;
		保存密码1 = true;
		保存表单1 = true;
		启用JS1 = true;
		启用缩放1 = true;
		启用缩放按钮1 = true;
		启用插件1 = true;
		启用DomStorage1 = true;
		启用地理定位1 = true;
		启用缓存1 = true;
		允许加载图片1 = true;
		允许弹出对话框1 = true;
		提示框标题1 = "提示对话框";
		询问框标题1 = "询问对话框";
		输入框标题1 = "输入对话框";
		初始化 = "请联系QQ10000000";
		初始化2 = "购买X5内核源码联系QQ:10000000";
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true); //设置允许访问文件数据
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setBlockNetworkImage(false);
		// getDir with mode 0 creates or opens a private app directory. The geolocation and
		// database paths share one directory, and the app cache uses another.
		webSettings.setGeolocationDatabasePath(mainActivity.getContext().getDir("webdemo2", 0).getPath());

		// Long.MAX_VALUE removes any practical size cap on the app cache.
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webSettings.setAppCachePath(mainActivity.getContext().getDir("webdemo3", 0).getPath());
		webSettings.setDatabasePath(mainActivity.getContext().getDir("webdemo2", 0).getPath());
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		// GBK is only the fallback encoding for pages that do not declare their own charset.
		webSettings.setDefaultTextEncodingName("GBK");

		// Exposes jsAndroid and jsAndroid1 to page scripts under the name "webdemo". 取网页源码 relies
		// on exactly this name.
		webView.addJavascriptInterface(new WebAppInterface(), "webdemo");//绑定方法


        
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				TbsLog.d(TAG, "title: " + title );
				标题被改变(title);
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				TbsLog.e(TAG, "jindu"+newProgress);
				进度被改变(newProgress);
			}

            @Override
            public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
            	// Returning false tells the web view the alert was not handled, so it falls back
            	// to its own default behaviour instead of showing the custom dialog.
            	if(允许弹出对话框1==false)
            	{
            		return false;
            	}else
            	{
	                AlertDialog.Builder localBuilder = new AlertDialog.Builder(mainActivity.getContext());
	                localBuilder.setTitle(提示框标题1);
	                localBuilder.setMessage(message);     
	                
                	// The URL is taken from the component's view rather than the callback's url
                	// argument, and it is stored in 地址 for the click event.
                	WebView webview = (WebView)getView();
	                信息 = message;
	                地址 = webview.getUrl();
	                // The page's script stays blocked until result.confirm runs. The event is
	                // raised first, then the script is released.
	                localBuilder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					信息框被单击(地址,信息);
	    					result.confirm();
	    				}
	    			});
	                
	                // With cancel disabled, the only way to close the dialog is a button, so the
	                // JsResult is always resolved.
	                localBuilder.setCancelable(false);
	                localBuilder.create();
	                localBuilder.show();
	                return true;
            	}
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            	if(允许弹出对话框1==false)
            	{
            		return false;
            	}else
            	{
	                AlertDialog.Builder localBuilder = new AlertDialog.Builder(mainActivity.getContext());
	                localBuilder.setTitle(询问框标题1);
	                localBuilder.setMessage(message);
	                
                	WebView webview = (WebView)getView();
	                信息 = message;
	                地址 = webview.getUrl();

	                localBuilder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					// The third event argument encodes the choice: 0 for OK here and 1 for
	    					// cancel below. The result is confirmed or cancelled to match.
	    					询问框被单击(地址,信息,0);
	    					result.confirm();
	    					
	    				}
	    			});
	                localBuilder.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {							
						@Override
						public void onClick(DialogInterface dialog, int which) {
							询问框被单击(地址,信息,1);
							result.cancel();
							
						}
					});
	                
	                localBuilder.setCancelable(false);
	                localBuilder.create();
	                localBuilder.show();
	                return true;
            	}
            }
            

            @Override
           public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

            	if(允许弹出对话框1==false)
            	{
            		return false;
            	}
            	else
            	{
	       		 LayoutInflater factory = LayoutInflater.from(mainActivity.getContext());//提示框
	       	        // The layout and view ids are looked up by name at run time through 取资源索引. The
	       	        // app's resources must therefore contain a prom_dialog layout with
	       	        // TextView_PROM and EditText_PROM views.
	       	        final View dialogView = factory.inflate(u7cfbu7edfu76f8u5173u7c7b.取资源索引("prom_dialog", "layout"), null);//这里必须是final的
	       	        ((TextView)dialogView.findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("TextView_PROM", "id"))).setText(message);//设置对话框内容

	       	        ((EditText)dialogView.findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("EditText_PROM", "id"))).setText(defaultValue);//设置对话框内容
	       
	                   AlertDialog.Builder localBuilder = new AlertDialog.Builder(mainActivity.getContext());//创建对话框
	                   localBuilder.setTitle(输入框标题1);
	                   localBuilder.setView(dialogView);
	                
	                WebView webview = (WebView)getView();
	                信息 = message;
	                地址 = webview.getUrl();
	                // 内容 keeps the page's default value, not the text the user types. The click
	                // event reports that default, while result.confirm receives the edited text.
	                内容 = defaultValue;
	                localBuilder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(DialogInterface dialog, int which){//点击确定执行此方法
	    					// The text is read when OK is pressed, so it reflects whatever the
	    					// user typed into the inflated dialog.
	    					String value = ((EditText)dialogView.findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("EditText_PROM", "id"))).getText().toString();
	    					输入框被单击(地址,信息,内容,0);
	    					result.confirm(value);
	    				}
	    			});
	                localBuilder.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							输入框被单击(地址,信息,内容,1);
							result.cancel();
						}
					});
	                // Unlike the other two dialogs, this one stays cancellable. Pressing back
	                // cancels the result here without raising 输入框被单击.
	                localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener(){ //对话框被取消时执行此方法
							@Override
	                     	public void onCancel(DialogInterface dialog){
	                     		result.cancel();
	                     	}
	                });
			localBuilder.show();//显示输入提示框
			return true;
			}	
           }
		});
		
		// Taps on the view raise the 被单击 event with no arguments.
		webView.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				被单击();
			}
		});
		
		return webView;
	}
	

	private void appendFlashPlugin(String flashUrl) {

    WebView wv = new WebView(mainActivity.getContext());
    	
    String data = "<html><body bgcolor=\"black\"> <br/>"
                + "<embed src=\"" + flashUrl+ "\""
                       + " width=\"100%\" height=\"90%\""
                        + " scale=\"noscale\""
                       + " type=\"application/x-shockwave-flash\"> </embed></body></html>";
    wv.loadDataWithBaseURL("null", data, "text/html", "utf-8", "");
	}

	/**
	 * Every navigation is loaded in this same view. Returning true marks it as handled, so links
	 * never leave the component.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	
	@Override
	public void 初始化(String value ) {
		// The value is stored before the check, so a wrong value also replaces 初始化 and blocks 跳转
		// until a correct call is made.
		初始化 = value;
		if(初始化.equals(初始化2)==false)
		{
			u5e94u7528u64cdu4f5c.弹出提示("请正确的初始化");
		}else
		{
			 u5e94u7528u64cdu4f5c.弹出提示("初始化成功");
		}
	}
	
	@Override
	public int  取内核版本(){
		// Returns the version number QbSdk reports for the current context.
		return QbSdk.getTbsVersion(mainActivity.getContext());
	}
	
	@Override
	public void 跳转(String url)
	{
		if(初始化.equals(初始化2)==false)
		{
			u5e94u7528u64cdu4f5c.弹出提示("请正确的初始化");
		}else
		{
			WebView webview = (WebView)getView();		
			webview.loadUrl(url);
		}
	}
	
	@Override
	public void 前进()
	{
		WebView webview = (WebView)getView();
		webview.goForward();
	}
	@Override
	public void 后退()
	{
		WebView webview = (WebView)getView();
		webview.goBack();
	}
	@Override
	public void 刷新()
	{
		WebView webview = (WebView)getView();
		webview.reload();
	}
	
	@Override
	public void 取网页源码(){
		WebView webView = (WebView) getView();  
        // The script runs inside the page and hands the html element's innerHTML to jsAndroid1.
        // That markup excludes the html tag itself. No value is returned here: the text arrives
        // later through mHandler1, which raises 取网页源码完毕.
        webView.loadUrl("javascript:window.webdemo.jsAndroid1(document.getElementsByTagName('html')[0].innerHTML)");  
	}
	
	@Override
	public void 取网页源码完毕(String 源码){

		// Called from mHandler1 with the markup collected by 取网页源码, and passes it on as the event
		// argument.
		EventDispatcher.dispatchEvent(this, "取网页源码完毕" , 源码);
		
	}
	
	@Override
	public String 取当前标题()
	{
		WebView webview = (WebView)getView();
		return webview.getTitle();
	}
	
	@Override
	public String 取当前网址()
	{
		WebView webview = (WebView)getView();
		return webview.getUrl();
	}
	
	@Override
	public void 进度被改变(int index)
	{
		EventDispatcher.dispatchEvent(this, "进度被改变" , index);
	}
	
	@Override
	public void 标题被改变( String name)
	{
		EventDispatcher.dispatchEvent(this, "标题被改变" , name);
	}
	
	@Override
	public void 增加JS接口(String name) {
		// Registers a fresh WebAppInterface under the caller's name, so pages can call jsAndroid
		// or jsAndroid1 through that name too. It also switches JavaScript on in the settings
		// without changing 启用JS1.
		WebView webView = (WebView)getView();  
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("GBK");
		webView.addJavascriptInterface(new WebAppInterface(), name);
	}
	
	@Override
	public void 接口事件(String neirong){
		EventDispatcher.dispatchEvent(this, "接口事件", neirong);
	}
	
	@Override
	public void 删除缓存(String path){

        // The folder webdemo1 under the given path is removed recursively through deleteFile when
        // it exists.
        File sonic_file = new File(path+"/webdemo1");
        File sonic_file1 = new File(path+"/webdemo1");
        if(sonic_file1.exists()){
        	deleteFile(sonic_file);
        }
        if(sonic_file.exists()){
        	deleteFile(sonic_file1);
        }
	}
	
	// 递归删除文件或目录
    public void deleteFile(File file) {  
        // Children are removed depth-first before their parent, because File.delete does not
        // remove a non-empty directory. For example, for a folder a holding file b, b is deleted
        // and then a.
        if (file.exists()) {  
            if (file.isFile()) {  
                file.delete();  
            } else if (file.isDirectory()) {  
                File files[] = file.listFiles();  
                for (int i = 0; i < files.length; i++) {  
                    this.deleteFile(files[i]);   
                }  
            }  
                // This runs for both files and directories. For a directory it removes the folder
                // once its contents are gone.
                file.delete();  
        }  
    } 

	@Override
	public void 显示方式(int 显示方式){
		WebView webView = (WebView)getView();
        WebSettings webSettings = webView.getSettings();
        // Only the value 1 turns overview mode off. Any other value, such as the default 2, turns
        // it on and is stored exactly as passed.
        if(显示方式==1){
            显示方式1 = 1;
            webSettings.setLoadWithOverviewMode(false);
    	}else{
            显示方式1 = 显示方式;
            webSettings.setLoadWithOverviewMode(true);
        }
	}
	
	@Override
    public int 显示方式(){
    	return 显示方式1;
    }

	@Override
    public void 保存密码(boolean 保存密码){
		WebView webView = (WebView)getView();
        WebSettings webSettings = webView.getSettings();
		if(保存密码==false){
			保存密码1 =false;
            webSettings.setSavePassword(false);
		}else{
			保存密码1 =true;
            webSettings.setSavePassword(true);
		}
    }
	
	@Override
    public boolean 保存密码(){
		return 保存密码1;
    }

	@Override
    public void 保存表单(boolean 保存表单){
		WebView webView = (WebView)getView();
        WebSettings webSettings = webView.getSettings();
		if(保存表单==false){
			保存表单1 =false;
            webSettings.setSaveFormData(false);
			}else{
			保存表单1 =true;
            webSettings.setSaveFormData(true);
		}
    }
	
	@Override
    public boolean 保存表单(){
		return 保存表单1;
    }

	@Override
    public void 启用JS(boolean 启用JS){
		WebView webView = (WebView)getView();
        WebSettings webSettings = webView.getSettings();
		if(启用JS==false){
			启用JS1 =false;
			webSettings.setJavaScriptEnabled(false);
		}else{
			启用JS1 =true;
			webSettings.setJavaScriptEnabled(true);
		}
    }
	
	@Override
    public boolean 启用JS(){
		return 启用JS1;
    }
	
	@Override
    public void 启用缩放(boolean 启用缩放){
		WebView webView = (WebView)getView();
        WebSettings webSettings = webView.getSettings();
		if(启用缩放==false){
			启用缩放1 =false;
            // Zoom support and wide viewport are always switched together, so 启用缩放 controls both.
            webSettings.setUseWideViewPort(false);
            webSettings.setSupportZoom(false);
		}else{
			启用缩放1 =true;
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
		}
    }

	@Override
    public boolean 启用缩放(){
		return 启用缩放1;
    }
	
	@Override
    public void 启用缩放按钮(boolean 启用缩放按钮){
        WebView webView = (WebView)getView();
        WebSettings webSettings = webView.getSettings();
		if(启用缩放按钮==false){
			启用缩放按钮1 =false;
            webSettings.setBuiltInZoomControls(false);
		}else{
			启用缩放按钮1 =true;
            webSettings.setBuiltInZoomControls(true);
		}
    }

	@Override
    public boolean 启用缩放按钮(){
		return 启用缩放按钮1;
    }

	
	@Override
    public void 启用插件(boolean 启用插件){
        WebView webView = (WebView)getView();
        WebSettings webSettings = webView.getSettings();
		if(启用插件==false){
            启用插件1 =false;
            webSettings.setPluginsEnabled(false);
		}else{
			启用插件1 =true;
            webSettings.setPluginsEnabled(true);
		}
    }
	
	@Override
    public boolean 启用插件(){
		return 启用插件1;
    }

	@Override
    public void 启用DomStorage(boolean 启用DomStorage){
        WebView webView = (WebView)getView();
        WebSettings webSettings = webView.getSettings();
		if(启用DomStorage==false){
			启用DomStorage1 =false;
            webSettings.setDomStorageEnabled(false);
		}else{
			启用DomStorage1 =true;
            webSettings.setDomStorageEnabled(true);
		}
    }
	
	@Override
    public boolean 启用DomStorage(){
		return 启用DomStorage1;
    }

	@Override
    public void 启用地理定位(boolean 启用地理定位){
        WebView webView = (WebView)getView();
        WebSettings webSettings = webView.getSettings();
		if(启用地理定位==false){
			启用地理定位1 =false;
            webSettings.setGeolocationEnabled(false);
		}else{
			启用地理定位1 =true;
            webSettings.setGeolocationEnabled(true);
		}
    }
	
	@Override
    public boolean 启用地理定位(){
		return 启用地理定位1;
    }

	@Override
    public void 启用缓存(boolean 启用缓存){
        WebView webView = (WebView)getView();
        WebSettings webSettings = webView.getSettings();
		if(启用缓存==false){
			启用缓存1 =false;
            webSettings.setAppCacheEnabled(false);
		}else{
			启用缓存1 =true;
            webSettings.setAppCacheEnabled(true);
		}
    }
	
	@Override
    public boolean 启用缓存(){
		return 启用缓存1;
    }
	
	@Override
    public void 允许加载图片(boolean 允许加载图片){
        WebView webView = (WebView)getView();
        WebSettings webSettings = webView.getSettings();
		if(允许加载图片==false){
			允许加载图片1 =false;
            // The WebSettings flag is inverted: disallowing images sets network image blocking to
            // true.
            webSettings.setBlockNetworkImage(true);
		}else{
			允许加载图片1 =true;
            webSettings.setBlockNetworkImage(false);
		}
    }
	
	@Override
    public boolean 允许加载图片(){
		return 允许加载图片1;
    }

	@Override
    public void 允许弹出对话框(boolean 是否允许){
		// This only updates the field. The three chrome-client callbacks read it each time a
		// dialog is requested, so it applies from the next dialog on.
		if(是否允许==false){
			允许弹出对话框1 =false;
		}else{
			允许弹出对话框1 =true;
		}
    }
	
	@Override
    public boolean 允许弹出对话框(){
		return 允许弹出对话框1;
    }
	
	@Override
    public void 设置提示框标题(String 标题){
    	提示框标题1 = 标题;
    }
	
	@Override
    public String 设置提示框标题(){
		return 提示框标题1;
    }
	
	@Override
    public void 设置询问框标题(String 标题){
    	询问框标题1 = 标题;
    }
	
	@Override
    public String 设置询问框标题(){
		return 询问框标题1;
    }
	
	@Override
    public void 设置输入框标题(String 标题){
    	输入框标题1 = 标题;
    }
	
	@Override
    public String 设置输入框标题(){
		return 输入框标题1;
    }
	
	@Override
	public void 信息框被单击(String 对话框URL, String 提示内容) {
		// The URL and message arguments come from the shared 地址 and 信息 fields captured when the
		// alert opened.
		EventDispatcher.dispatchEvent(this, "信息框被单击" , 对话框URL,提示内容);
	}
	
	@Override
	public void 询问框被单击(String 对话框URL, String 提示内容, int 选择结果) {
		EventDispatcher.dispatchEvent(this, "询问框被单击" , 对话框URL,提示内容,选择结果);
	}
	
	@Override
	public void 输入框被单击(String 对话框URL, String 提示内容, String 默认内容,int 选择结果) {
		// 默认内容 carries the prompt's default value, and 选择结果 is 0 for OK and 1 for cancel.
		EventDispatcher.dispatchEvent(this, "输入框被单击" , 对话框URL,提示内容,默认内容,选择结果);
	}
	
	@Override
	public void 被单击() {
		EventDispatcher.dispatchEvent(this, "被单击" );
	}
	/* Java接口类 */
    public class WebAppInterface {
        /**
         * An instance is bound to this component, and its methods post back through the
         * component's handlers.
         */
        WebAppInterface() {}

        /**
         * 提供给JavaScript调用，内容转交给接口事件
         */
        public void jsAndroid(String str)
        {
        	 // The string travels in a Bundle under "webmsg" with what set to 123. This matches
        	 // the check in mHandler, which forwards it to 接口事件.
        	 Bundle bundle = new Bundle();
             bundle.putString("webmsg", str);
             Message msg = new Message();
             msg.setData(bundle);
             msg.what = 123;
             mHandler.sendMessage(msg);
        	
        }
        
        public void jsAndroid1(String str)
        {
        	 Bundle bundle = new Bundle();
             bundle.putString("webmsg", str);
             Message msg = new Message();
             msg.setData(bundle);
             msg.what = 123;
             // This call uses the same message format as jsAndroid but goes to mHandler1, which
             // routes the string to 取网页源码完毕 instead of 接口事件.
             mHandler1.sendMessage(msg);
        	
        }
        
        
    }
    

	/**
	 * Field initializers run before the constructor body, so this handler exists before createView
	 * registers the bridge. It shares the message format of mHandler.
	 */
	private Handler mHandler1 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what==123)
			{
				Bundle bundle = msg.getData();
				String str = bundle.getString("webmsg");

				取网页源码完毕(str);

			}
		}
	};
	
}
