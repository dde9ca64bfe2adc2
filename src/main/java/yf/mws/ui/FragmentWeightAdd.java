/*
 * Collects one weighing record and submits it to the weight service. The record holds gross, tare
 * and computed net weight, a vehicle number and six picked references. Each reference row opens a
 * picker activity, and onActivityResult routes the reply by result code into an id field plus a
 * caption shown on screen. Typing in gross or tare recomputes net through setSuttleWeight, and the
 * OK button runs validteForm before saveWeight builds a BWeight and sends it with action Add. On
 * destroy the current selections and vehicle number go to ConfigUtil as JSON, and initData reads
 * that JSON back on the next creation to prefill the form.
 */
package yf.mws.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import yf.mws.R;
import yf.mws.core.HttpConnection;
import yf.mws.entity.BWeight;
import yf.mws.entity.BWeightExt;
import yf.mws.metadata.Constant;
import yf.mws.metadata.CustomerType;
import yf.mws.metadata.OperationResult;
import yf.mws.metadata.RetCode;
import yf.mws.metadata.SysCode;
import yf.mws.util.ConfigUtil;
import yf.mws.util.DateUtil;
import yf.mws.util.UserUtil;
import yf.mws.util.Utils;

public class FragmentWeightAdd extends Fragment implements View.OnClickListener {

    /**
     * Both are set in initData, not at construction. The host activity is used for toasts and the
     * progress dialog, and the application context for intents, network checks and ConfigUtil, so
     * onClick and validteForm depend on initData having run.
     */
    private Activity activity;
	private Context context;
	private LinearLayout layMaterialId;
	private LinearLayout layCustomerId;
	private LinearLayout layDeliveryId;
	private LinearLayout layMeasureType;
	private LinearLayout layReceiverId;
	private LinearLayout layMeasureUnit;
	
	private EditText etGrossWeight;
	private EditText etTareWeight;
	private EditText etSuttleWeight;
	private EditText etCarNo;
	private Button btnOK;
	private TextView tvMaterialId;
	private TextView tvCustomerId;
	private TextView tvDeliveryId;
	private TextView tvReceiverId;
	private TextView tvMeasureType;
	private TextView tvMeasureUnit;

	/**
	 * Ids of the current selections, null until picked or restored. Each is paired with the
	 * caption in its matching TextView, and getWeight and getWeightExt skip any id that is null or
	 * empty.
	 */
	private String customerId;
	private String deliveryId;
	private String measureType;
	private String receiverId;
	private String materialId;
	private String measureUnit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weightadd,
                container, false);
        return rootView;
    }
    
	/**
	 * initView must run before initData, because loadData writes into the views that initView
	 * looks up. getView() is available here because onCreateView has already returned the inflated
	 * layout.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}
	
	/**
	 * Only gross and tare get text watchers; the net field is written solely by setSuttleWeight,
	 * which is what lets validteForm trust its contents.
	 */
	private void initView() {

		layMaterialId = (LinearLayout) getView().findViewById(
				R.id.lay_material_id);
		layMaterialId.setOnClickListener(this);
		
		layCustomerId = (LinearLayout) getView().findViewById(
				R.id.lay_customer_id);
		layCustomerId.setOnClickListener(this);
		
		layDeliveryId = (LinearLayout) getView().findViewById(
				R.id.lay_delivery_id);
		layDeliveryId.setOnClickListener(this);
		
        layMeasureType = (LinearLayout) getView().findViewById(
				R.id.lay_measure_type);
        layMeasureType.setOnClickListener(this);
        
        layReceiverId = (LinearLayout) getView().findViewById(
				R.id.lay_receiver_id);
        layReceiverId.setOnClickListener(this);
        
        layMeasureUnit = (LinearLayout) getView().findViewById(
				R.id.lay_measure_unit);
        layMeasureUnit.setOnClickListener(this);
        
		etGrossWeight = (EditText) getView().findViewById(
				R.id.et_gross_weight);		
		// Recomputing in onTextChanged keeps net in step with every edit, including deletions that
		// leave the field empty.
		etGrossWeight.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSuttleWeight();				
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		etTareWeight = (EditText) getView().findViewById(R.id.et_tare_weight);		
		etTareWeight.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setSuttleWeight();				
			}	
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		etSuttleWeight = (EditText) getView().findViewById(
				R.id.et_suttle_weight);
		
		etCarNo = (EditText) getView().findViewById(R.id.et_car_no);

		btnOK = (Button) getView().findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(this);
		
		tvMaterialId = (TextView) getView().findViewById(R.id.tv_material_id);
		tvCustomerId = (TextView) getView().findViewById(R.id.tv_customer_id);
		tvDeliveryId = (TextView) getView().findViewById(R.id.tv_delivery_id);
		tvReceiverId = (TextView) getView().findViewById(R.id.tv_receiver_id);
		tvMeasureType = (TextView) getView().findViewById(R.id.tv_measure_type);
		tvMeasureUnit = (TextView) getView().findViewById(R.id.tv_measure_unit);
	}
	
	/**
	 * A null JSON from ConfigUtil means nothing was saved before, and the form starts empty.
	 */
	private void initData(){
		activity = getActivity();
		context = getActivity().getApplicationContext();
        String json = ConfigUtil.getJsonWeight(context);
		if(json != null){
			BWeightExt ext = JSONObject.parseObject(json, BWeightExt.class);
			loadData(ext);
		}
	}
	
	/**
	 * Restores only entries whose id is non-empty, setting the caption from the stored name
	 * together with the id so the two stay paired. Gross and tare are not in the snapshot, so the
	 * weights always start blank.
	 */
	private void loadData(BWeightExt ext){
		if(ext != null){
			if(ext.getCarNo() != null && ext.getCarNo().length() > 0){
				etCarNo.setText(ext.getCarNo());
			}
			if(ext.getCustomerId() != null && ext.getCustomerId().length() > 0){
				tvCustomerId.setText(ext.getCustomerName());
				customerId = ext.getCustomerId();
			}
			if(ext.getDeliveryId() != null && ext.getDeliveryId().length() > 0){
				tvDeliveryId.setText(ext.getDeliveryName());
				deliveryId = ext.getDeliveryId();
			}
			if(ext.getMaterialId() != null && ext.getMaterialId().length() > 0){
				tvMaterialId.setText(ext.getMaterialName());
				materialId = ext.getMaterialId();
			}
			if(ext.getMeasureType() != null && ext.getMeasureType().length() > 0){
				tvMeasureType.setText(ext.getMeasureTypeName());
				measureType = ext.getMeasureType();
			}
			if(ext.getMeasureUnit() != null && ext.getMeasureUnit().length() > 0){
				tvMeasureUnit.setText(ext.getMeasureUnitName());
				measureUnit = ext.getMeasureUnit();
			}	
			if(ext.getReceiverId() != null && ext.getReceiverId().length() > 0){
				tvReceiverId.setText(ext.getReceiverName());
				receiverId = ext.getReceiverId();
			}		
		}
	}
	
	/**
	 * Shows one toast and returns false on the first failed check, in this order: both weights
	 * empty, net empty, net negative, no measure unit chosen. Customer, delivery, receiver,
	 * material and measure type stay optional.
	 */
	private boolean validteForm(){
		boolean result = true;
		if(etGrossWeight.getText().toString().length() == 0 && etTareWeight.getText().toString().length() == 0 ){
			Toast.makeText(activity, "请至少输入一种重量数据,毛重或者皮重.", Toast.LENGTH_LONG).show();
			result = false;
		} else {
			// The net field is only ever filled by setSuttleWeight, so a negative value here means
			// gross was below a nonzero tare, and an empty one a weight that is not a number.
			float suttleWeight = 0;
			if(etSuttleWeight.getText().toString().length() > 0){
				suttleWeight = Float.parseFloat(etSuttleWeight.getText().toString());
			}
			if(etSuttleWeight.getText().toString().length() == 0){
				Toast.makeText(activity, "请输入正确的重量数据.", Toast.LENGTH_LONG).show();
				result = false;
			} else if(suttleWeight < 0){
				Toast.makeText(activity, "毛重不能少于皮重,请重新输入重量数据.", Toast.LENGTH_LONG).show();
				result = false;
			} else if(measureUnit == null || measureUnit.length() == 0){
				Toast.makeText(activity, "请选择计量单位.", Toast.LENGTH_LONG).show();
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Recomputes net weight from the gross and tare fields on every keystroke in either. A missing
	 * field counts as 0, and net is forced to 0 while gross is empty or 0, so tare alone never
	 * shows a negative net. Example: gross 12.5, tare 4 gives 8.5; gross empty, tare 4 gives 0.0.
	 * While a field holds text that is not yet a number, such as a lone ".", net is left empty.
	 */
	private void setSuttleWeight() {
		float gross = 0;
		float tare = 0;
		try {
			if (etGrossWeight.getText().toString().length() > 0) {
				gross = Float.parseFloat(etGrossWeight.getText().toString());
			}
			if (etTareWeight.getText().toString().length() > 0) {
				tare = Float.parseFloat(etTareWeight.getText().toString());
			}
		} catch (NumberFormatException e) {
			etSuttleWeight.setText("");
			return;
		}
		// 按十进制相减,净重不带float的舍入误差
		float suttle = new BigDecimal(String.valueOf(gross)).subtract(
				new BigDecimal(String.valueOf(tare))).floatValue();
		if (etGrossWeight.getText().toString().length() == 0 || gross == 0) {
			suttle = 0;
		}
    	// String.valueOf yields text such as "8.5" or "0.0", which validteForm and getWeight parse
    	// back with Float.parseFloat.
    	etSuttleWeight.setText(String.valueOf(suttle));
	}
	
	/**
	 * Builds the record to submit. The finish time is the current time formatted by DateUtil, and
	 * company, machine code and weigher come from UserUtil. A weight is left unset when its field
	 * is empty. The parseFloat calls rely on validteForm having passed, because a non-empty net
	 * implies both weight fields parsed in setSuttleWeight.
	 */
	private BWeight getWeight(){
		BWeight weight = new BWeight();
		weight.setCarNo(etCarNo.getText().toString());
		weight.setCompanyId(UserUtil.getCompanyId());
		weight.setFinishTime(DateUtil.toString(new Date()));
		if (etGrossWeight.getText().toString().length() > 0) {
			weight.setGrossWeight(Float.parseFloat(etGrossWeight.getText()
					.toString()));
		}
		if (etTareWeight.getText().toString().length() > 0) {
			weight.setTareWeight(Float.parseFloat(etTareWeight.getText()
					.toString()));
		}
		if (etSuttleWeight.getText().toString().length() > 0) {
			weight.setSuttleWeight(Float.parseFloat(etSuttleWeight.getText()
					.toString()));
		}
		weight.setMachineCode(UserUtil.getMachineCode()); 
    	weight.setWeighterId(UserUtil.getUserId());
    	weight.setWeighterName(UserUtil.getFullName());
    	if(customerId != null && customerId.length() > 0){
    		weight.setCustomerId(customerId);
    	}
    	if(deliveryId != null && deliveryId.length() > 0){
    		weight.setDeliveryId(deliveryId);
    	}
    	if(materialId != null && materialId.length() > 0){
    		weight.setMaterialId(materialId);
    	}
    	if(measureType != null && measureType.length() > 0){
    		weight.setMeasureType(measureType);
    	}
    	if(measureUnit != null && measureUnit.length() > 0){
    		weight.setMeasureUnit(measureUnit);
    	}	
    	if(receiverId != null && receiverId.length() > 0){
    		weight.setReceiverId(receiverId);
    	}

		return weight;
	}

	/**
	 * Snapshot for prefill, pairing each chosen id with the caption currently shown. No weights
	 * are included, and loadData reads the same getters back.
	 */
	private BWeightExt getWeightExt(){
		BWeightExt ext = new BWeightExt();
		ext.setCarNo(etCarNo.getText().toString());		
    	ext.setCompanyId(UserUtil.getCompanyId());	
    	
    	if(customerId != null && customerId.length() > 0){
    		ext.setCustomerId(customerId);
    		ext.setCustomerName(tvCustomerId.getText().toString());
    	}
    	if(deliveryId != null && deliveryId.length() > 0){
    		ext.setDeliveryId(deliveryId);
    		ext.setDeliveryName(tvDeliveryId.getText().toString());
    	}
    	if(materialId != null && materialId.length() > 0){
    		ext.setMaterialId(materialId);
    		ext.setMaterialName(tvMaterialId.getText().toString());
    	}
    	if(measureType != null && measureType.length() > 0){
    		ext.setMeasureType(measureType);
    		ext.setMeasureTypeName(tvMeasureType.getText().toString());
    	}
    	if(measureUnit != null && measureUnit.length() > 0){
    		ext.setMeasureUnit(measureUnit);
    		ext.setMeasureUnitName(tvMeasureUnit.getText().toString());
    	}	
    	if(receiverId != null && receiverId.length() > 0){
    		ext.setReceiverId(receiverId);
    		ext.setReceiverName(tvReceiverId.getText().toString());
    	}
    	
    	return ext;
	}
	
	/**
	 * Sends action Add and the JSON of getWeight as jsonWeight to /service/weight. The shared
	 * Constant.NET_STATUS is refreshed first. When offline, only a toast is shown and the record
	 * is not kept for a later try.
	 */
	private void saveWeight(){  	    	
		String path = "/service/weight";
		String url = Utils.getRequestUrl(path); 
		ArrayList<String[]> dataList = new ArrayList<String[]>();
		
		String json = JSONObject.toJSONString(getWeight());
		String[] act = { "action", "Add" };
		String[] data = { "jsonWeight",json };
		
		dataList.add(act);
		dataList.add(data);
		Constant.NET_STATUS = Utils.getCurrentNetWork(context);
		if(Constant.NET_STATUS){
		    // The dialog is held in the field so the callback can dismiss it when the reply
		    // arrives.
		    progressDialog = ProgressDialog.show(activity, null, "正在提交磅单数据,请稍后...", false);		
			progressDialog.setCancelable(true);				
			HttpConnection conn = new HttpConnection();
			conn.get(url, dataList, saveWeightCallbackListener);
		} else {
			Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}
	

	//等待对话框
	private ProgressDialog progressDialog = null;
	
	/**
	 * 添加磅单回调函数
	 */
	private HttpConnection.CallbackListener saveWeightCallbackListener = new HttpConnection.CallbackListener() {
		// Dismisses the dialog first, so it closes on either outcome. Success needs a non-empty
		// reply other than "fail" that parses to an OperationResult with RetCode.Success; anything
		// else shows the failure toast. The form is left filled after success.
		@Override
		public void callBack(String result) {
			Log.i("返回数据", result);
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			boolean success = false;
			if (result != null && result.length() > 0
					&& !result.equals("fail")) {
				OperationResult ret = JSONObject.parseObject(result,
						OperationResult.class);
				if (ret != null && ret.getRetCode() == RetCode.Success) {
					success = true;
				}
			}
			if(success){
				Toast.makeText(activity, "成功保存保存磅单.", Toast.LENGTH_LONG).show();			
			} else {
				Toast.makeText(activity, "保存磅单失败,请重试.", Toast.LENGTH_LONG).show();				
			}
		}
	};
	
	/**
	 * Every picker row uses the same request code 1011, so replies are told apart by result code
	 * in onActivityResult. The customer picker serves customer, delivery and receiver through the
	 * customerType extra, and the code picker serves measure type and unit through codeType.
	 */
	@Override
	public void onClick(View view) {		
		switch (view.getId()) {		
		case R.id.lay_material_id:			
			Intent materialIntent = new Intent(context,MaterialSelectActivity.class);
			startActivityForResult(materialIntent, 1011);			
			break;
		case R.id.lay_customer_id:			
			Intent customerIntent = new Intent(context,CustomerSelectActivity.class);
			customerIntent.putExtra("customerType", CustomerType.Customer.toString());
			startActivityForResult(customerIntent, 1011);			
			break;
		case R.id.lay_delivery_id:			
			Intent deliveryIntent = new Intent(context,CustomerSelectActivity.class);
			deliveryIntent.putExtra("customerType", CustomerType.Delivery.toString());
			startActivityForResult(deliveryIntent, 1011);			
			break;
		case R.id.lay_receiver_id:			
			Intent receiverIntent = new Intent(context,CustomerSelectActivity.class);
			receiverIntent.putExtra("customerType", CustomerType.Receiver.toString());
			startActivityForResult(receiverIntent, 1011);			
			break;
		case R.id.lay_measure_type:			
			Intent measureTypeIntent = new Intent(context,CodeSelectActivity.class);
			measureTypeIntent.putExtra("codeType", SysCode.MeasureType.toString());
			startActivityForResult(measureTypeIntent, 1011);
			break;
		case R.id.lay_measure_unit:			
			Intent measureUnitIntent = new Intent(context,CodeSelectActivity.class);
			measureUnitIntent.putExtra("codeType", SysCode.MeasureUnit.toString());
			startActivityForResult(measureUnitIntent, 1011);
			break;			
		case R.id.btn_ok:					
			if(validteForm()){
				saveWeight();
			}
			break;
		default:
			break;
		}				
	}
	
	/**
	 * Routing is by result code alone: 1012 carries a code selection, 1013 a material and 1016 a
	 * customer-type selection. Any other result code, including a cancelled picker, leaves the
	 * form unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		if(resultCode == 1012){			
			setCode(data);
		}
		if(resultCode == 1013){			
			setMeterial(data);
		}	
		if(resultCode == 1016){			
			setCustomer(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	

	/**
	 * The codeType extra names the type that onClick sent, and SysCode.valueOf maps it back to the
	 * field to fill. valueOf throws IllegalArgumentException for a name that is not a SysCode
	 * constant and NullPointerException for a null name.
	 */
	private void setCode(Intent data) {
		String codeType = data.getStringExtra("codeType");
		String codeId = data.getStringExtra("itemCode");
		String itemCaption = data.getStringExtra("itemCaption");
		SysCode type = SysCode.valueOf(codeType);
		if(type == SysCode.MeasureType){
			measureType = codeId;
			tvMeasureType.setText(itemCaption);
		}
		if(type == SysCode.MeasureUnit){
			measureUnit = codeId;
			tvMeasureUnit.setText(itemCaption);
		}
	}
	
	/**
	 * Works the same way as setCode: the echoed customerType decides whether the pick fills
	 * customer, delivery or receiver, and the other two keep their values.
	 */
	private void setCustomer(Intent data) {
		String customerType = data.getStringExtra("customerType");
		String customerName = data.getStringExtra("customerName");
		String id = data.getStringExtra("customerId");
		CustomerType type = CustomerType.valueOf(customerType);
		if(type == CustomerType.Customer){
			customerId = id;
			tvCustomerId.setText(customerName);
		}
		if(type == CustomerType.Delivery){
			deliveryId = id;
			tvDeliveryId.setText(customerName);
		}
		
		if(type == CustomerType.Receiver){
			receiverId = id;
			tvReceiverId.setText(customerName);
		}
	}

	private void setMeterial(Intent data) {
		String materialName = data.getStringExtra("materialName");
		String materialId = data.getStringExtra("materialId");
		// The local materialId shadows the field, which is why the assignment needs this.
		this.materialId = materialId;
		tvMaterialId.setText(materialName);
	}
	
	/**
	 * Each destroy overwrites the stored JSON, so the next initData restores exactly what was
	 * selected at this point. It runs before super.onDestroy while the views still hold their
	 * captions.
	 */
	@Override
	public void onDestroy() {
		BWeightExt ext = getWeightExt();
		String json = JSONObject.toJSONString(ext);
		ConfigUtil.setJsonWeight(context, json);
		super.onDestroy();
	}
}
