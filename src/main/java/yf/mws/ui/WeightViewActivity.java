/*
 * Shows the details and photos of one weighing record fetched from the server. onCreate binds the
 * views and reads viewId and weightId from the intent extras. It then wires an empty photo list to
 * the grid adapter and sends the detail request. The callback parses the JSON reply, fills the
 * text views through loadData, and appends photo rows to the shared list before notifying the
 * adapter. A toast reports failure whenever the record detail could not be parsed.
 */
package yf.mws.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import yf.mws.R;
import yf.mws.adapter.WeightPhotoAdapter;
import yf.mws.core.HttpConnection;
import yf.mws.entity.BFile;
import yf.mws.entity.BWeightExt;
import yf.mws.metadata.Constant;
import yf.mws.metadata.RetCode;
import yf.mws.metadata.WeightResult;
import yf.mws.util.Utils;

/**
 * Implements OnClickListener so the activity itself handles the back icon registered in initView.
 */
public class WeightViewActivity extends Activity implements View.OnClickListener {

    private TextView tvGrossWeight, tvTareWeight, tvSuttleWeight, tvCarNo, tvMaterialId, tvCustomerId,
            tvDeliveryId, tvReceiverId, tvMeasureType, tvMeasureUnit;
    private ImageView ivBack;
    private GridView gvPhoto;
    /**
     * Both ids come from the intent extras in initView and are sent unchanged as query parameters
     * by getDetail.
     */
    private String viewId, weightId;

    private WeightPhotoAdapter photoAdapter;
    /**
     * Backing list owned by photoAdapter; the callback appends to this same instance and then
     * notifies the adapter, so it must not be replaced after initData.
     */
    private List<BFile> lstFile;
    /**
     * Non-null only while a request started by getDetail is pending; the callback dismisses it and
     * resets it to null.
     */
    private ProgressDialog progressDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weightview);

        // Order matters: initData needs gvPhoto from initView, and getDetail needs the ids and a
        // ready adapter for its callback.
        initView();
        initData();

        getDetail();
    }

    private void initView() {

        tvGrossWeight = (TextView) findViewById(R.id.tv_gross_weight);
        tvTareWeight = (TextView) findViewById(R.id.tv_tare_weight);
        tvSuttleWeight = (TextView) findViewById(R.id.tv_suttle_weight);
        tvCarNo = (TextView) findViewById(R.id.tv_car_no);
        tvMaterialId = (TextView) findViewById(R.id.tv_material_id);
        tvCustomerId = (TextView) findViewById(R.id.tv_customer_id);
        tvDeliveryId = (TextView) findViewById(R.id.tv_delivery_id);
        tvReceiverId = (TextView) findViewById(R.id.tv_receiver_id);
        tvMeasureType = (TextView) findViewById(R.id.tv_measure_type);
        tvMeasureUnit = (TextView) findViewById(R.id.tv_measure_unit);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        gvPhoto = (GridView) findViewById(R.id.gv_photo);

        ivBack.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        viewId = bundle.getString("viewId");
        weightId = bundle.getString("weightId");
    }

    private void initData() {
        lstFile = new ArrayList<>();
        photoAdapter = new WeightPhotoAdapter(this, getApplicationContext(), lstFile);
        gvPhoto.setAdapter(photoAdapter);
    }

    private void getDetail() {
        String path = "/service/weightdetail";
        String url = Utils.getRequestUrl(path);

        // Each parameter is a two-element name/value array: action "Get" plus the two ids.
        ArrayList<String[]> params = new ArrayList<String[]>();
        String[] actionParam = {"action", "Get"};
        String[] viewIdParam = {"viewId", viewId};
        String[] weightIdParam = {"weightId", weightId};
        params.add(actionParam);
        params.add(viewIdParam);
        params.add(weightIdParam);

        // Refreshes the shared network flag before every request; when offline no request is sent
        // and no dialog is shown, only a toast.
        Constant.NET_STATUS = Utils.getCurrentNetWork(WeightViewActivity.this);
        if (Constant.NET_STATUS) {
            progressDialog = ProgressDialog.show(this, null, "正在加载磅单,请稍后...", false);
            // Cancelable, so the user can dismiss the dialog with back; the callback still checks
            // for null before dismissing.
            progressDialog.setCancelable(true);

            HttpConnection httpConnection = new HttpConnection();
            httpConnection.get(url, params, detailCallbackListener);
        } else {
            Toast.makeText(WeightViewActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null record leaves every view unchanged. The three weights are always written, while each
     * text field is set only when its id is non-empty and then shows the matching name, so an
     * empty carNo keeps the layout's default text.
     */
    private void loadData(BWeightExt weightExt) {
        if (weightExt != null) {
            tvGrossWeight.setText(String.valueOf(weightExt.getGrossWeight()));
            tvSuttleWeight.setText(String.valueOf(weightExt.getSuttleWeight()));
            tvTareWeight.setText(String.valueOf(weightExt.getTareWeight()));
            if (weightExt.getCarNo() != null && weightExt.getCarNo().length() > 0)
                tvCarNo.setText(weightExt.getCarNo());
            if (weightExt.getCustomerId() != null && weightExt.getCustomerId().length() > 0)
                tvCustomerId.setText(weightExt.getCustomerName());
            if (weightExt.getDeliveryId() != null && weightExt.getDeliveryId().length() > 0)
                tvDeliveryId.setText(weightExt.getDeliveryName());
            if (weightExt.getMaterialId() != null && weightExt.getMaterialId().length() > 0)
                tvMaterialId.setText(weightExt.getMaterialName());
            if (weightExt.getMeasureType() != null && weightExt.getMeasureType().length() > 0)
                tvMeasureType.setText(weightExt.getMeasureTypeName());
            if (weightExt.getMeasureUnit() != null && weightExt.getMeasureUnit().length() > 0)
                tvMeasureUnit.setText(weightExt.getMeasureUnitName());
            if (weightExt.getReceiverId() != null && weightExt.getReceiverId().length() > 0)
                tvReceiverId.setText(weightExt.getReceiverName());
        }
    }

    /**
     * Handles the raw reply string; null, empty and the literal "fail" are all treated as a failed
     * request.
     */
    private HttpConnection.CallbackListener detailCallbackListener = new HttpConnection.CallbackListener() {

        @Override
        public void callBack(String result) {
            Log.i("返回数据", result);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            boolean isSuccessed = false;

            if (result != null && result.length() > 0 && !result.equals("fail")) {

                WeightResult weightResult = JSONObject.parseObject(result, WeightResult.class);

                // Fields are read only when the parsed result is non-null and its RetCode is
                // Success.
                if (weightResult != null && weightResult.getRetCode() == RetCode.Success) {
                    Log.i("返回数据", String.valueOf(weightResult.getPhotoRows()));

                    BWeightExt weightExt = JSONObject.parseObject(weightResult.getDetail(), BWeightExt.class);

                    // Success depends only on the detail parsing, so photos can still be added
                    // while the failure toast is shown.
                    if (weightExt != null) {
                        loadData(weightExt);
                        isSuccessed = true;
                    }

                    // Photo rows are turned back into text with toString and parsed into BFile
                    // objects, then appended to lstFile rather than replacing its contents.
                    if (weightResult.getPhotoRows() != null) {
                        Log.i("test", String.valueOf(JSON.parseArray(weightResult.getPhotoRows().toString(), BFile.class).size()));
                        lstFile.addAll(JSON.parseArray(weightResult.getPhotoRows().toString(), BFile.class));
                        photoAdapter.notifyDataSetChanged();
                    }
                }
            }

            if (!isSuccessed) {
                Toast.makeText(WeightViewActivity.this, "加载磅单失败,请重试.", Toast.LENGTH_LONG)
                        .show();
            }

        }

    };

    @Override
    public void onClick(View view) {
        // Only the back icon is handled, and it closes the activity; other views fall through and
        // do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
