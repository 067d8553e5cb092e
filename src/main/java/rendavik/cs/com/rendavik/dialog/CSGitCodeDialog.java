/*
 * Shows a code with a title and message taken from a JSON array response. addContent must store
 * the response and code before processLogic runs, since processLogic parses the first array
 * element and fills the text views from it. Each button closes the dialog, and only the cancel
 * button first records the code in preferences.
 */
package rendavik.cs.com.rendavik.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.util.BaseDialog;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSGitCodeDialog extends BaseDialog {

	private String response;
	private String title;
	private String gameId;
	private String gitMsg;
	private String gitName;
	private String gitCode;
	private String referer;
	private Activity mActivity;
	private TextView tv_cancle;
	private TextView tv_submit;
	private TextView tvTitle;
	private TextView tv_msg;
	private EditText tv_code;

	public CSGitCodeDialog(Activity context) {
		super(context, 1.0f);
		mActivity = context;
	}

	@Override
	protected void findViewById() {
		tvTitle = this.findViewById(R.id.tv_gittitle);
		tv_code = this.findViewById(R.id.tv_gitcode);
		tv_msg = this.findViewById(R.id.tv_gitdes);
		tv_submit = this.findViewById(R.id.tv_submit);
		tv_cancle = this.findViewById(R.id.tv_cancle);
	}

	@Override
	protected void processLogic() {
		try {
			// Only element 0 is read; a JSONException stops parsing at the failing key, leaving
			// the later fields as they were.
			JSONArray jsonArray = new JSONArray(response);
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			gameId = jsonObject.getString("url");
			title = jsonObject.getString("title");
			gitName = jsonObject.getString("thumb");
			gitMsg = jsonObject.getString("ext4");
			referer = jsonObject.getString("ext2");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		tvTitle.setText(title);
		tv_msg.setText(gitMsg);
		tv_code.setText("激活码：" + gitCode);
	}

	@Override
	protected void setListener() {
		tv_submit.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.cs_show_gitcode);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_submit) {
			dismiss();
		} else if (view.getId() == R.id.tv_cancle) {
			// The code string itself is the preference key, stored with value true.
			SharedPreferenceUtil.savePreference(mActivity, gitCode, true);
			dismiss();
		}
	}

	public void addContent(String result, String giftCode) {
		response = result;
		gitCode = giftCode;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back-key presses bypasses Dialog's default back handling, so the back key does
		// not dismiss the dialog; the two buttons remain the way to close it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
