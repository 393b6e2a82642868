/*
 * Screen where a merchant creates a new product, or edits one passed in as a Parcelable extra, by
 * collecting up to three photos plus name, price, stock, category, bar code, brand and spec.
 * Photos come from the camera or album through an action sheet and are uploaded one at a time
 * through AddGoodsBusiness. Each returned URL and file id is inserted before a trailing
 * placeholder tile in imageBeanList, which backs the grid. Category and bar code come back through
 * onActivityResult from CategoryListActivity and the scanner. Saving checks each field in a fixed
 * order, then sends the comma-joined file ids, and one registered listener handles both the upload
 * and the save replies.
 */
package com.selvato.zhaijugou.merchant.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannedor.common.util.CollectionUtil;
import com.baoyz.actionsheet.ActionSheet;
import com.jph.takephoto.model.TResult;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.biz.AddGoodsBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.AddGoodsListener;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.UploadResult;
import com.selvato.zhaijugou.merchant.entity.Goods;
import com.selvato.zhaijugou.merchant.entity.GoodsCategory;
import com.selvato.zhaijugou.merchant.entity.Image;
import com.selvato.zhaijugou.merchant.even.GoodsEven;
import com.selvato.zhaijugou.merchant.util.CustomHelper;
import com.selvato.zhaijugou.merchant.widget.SimpleItemView;
import com.selvato.zhaijugou.merchant.widget.UnscrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddGoodsActivity extends TakePhotoActivity implements AdapterView.OnItemClickListener, ActionSheet.ActionSheetListener {
    /**
     * Key under which openSelf stores the Goods being edited; when it is absent, init leaves
     * mGoods null and the screen works in add mode.
     */
    public static final String EXTRA_GOODS = "extra:goods";
    /**
     * Request code for the category picker, matched in onActivityResult alongside the scanner's
     * fixed code 2000.
     */
    public static final int CATEGORY_CODE = 123;

    @BindView(R.id.image_gv)
    UnscrollGridView imageGv;
    @BindView(R.id.name_view)
    SimpleItemView nameView;
    @BindView(R.id.price_view)
    SimpleItemView priceView;
    @BindView(R.id.stock_view)
    SimpleItemView stockView;
    @BindView(R.id.category_view)
    SimpleItemView categoryView;
    @BindView(R.id.bar_code_view)
    SimpleItemView barCodeView;
    @BindView(R.id.brand_view)
    SimpleItemView brandView;
    @BindView(R.id.standard_view)
    SimpleItemView standardView;


    private CustomHelper customHelper;
    private Goods mGoods;
    /**
     * Photos shown in the grid; while fewer than three photos are held, the last element is a
     * placeholder with isLast set, and new photos are inserted just before it.
     */
    public List<Image> imageBeanList = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private AddGoodsBusiness addGoodsBusiness;
    /**
     * Receives the replies to uploadFile and addGoods; registered in init and removed in
     * actionFinish.
     */
    AddGoodsListener addGoodsListener = new AddGoodsListener() {
        @Override
        public void onUploadResult(UploadResult result) {
            super.onUploadResult(result);
            if (result.isSuccess()) {
                Image image = new Image();
                image.phtotPathString = result.data.url;
                image.file_id = result.data.fileId;
                // Inserts before the placeholder, then drops the placeholder once the list holds
                // three photos plus it: [A,B,P] becomes [A,B,C,P], size 4, index 3 is removed, and
                // [A,B,C] is left with no add tile, so onItemClick can no longer open the picker.
                imageBeanList.add(imageBeanList.size() - 1, image);
                if (imageBeanList.size() == 4) {
                    imageBeanList.remove(3);
                }
                imageAdapter.setDataSource(imageBeanList);
            }
            // Dismissed whether or not the upload succeeded, matching the show in takeSuccess.
            getLoadingDialog().dismiss();
        }

        @Override
        public void onAddGoodsResult(BaseResult result) {
            super.onAddGoodsResult(result);
            getLoadingDialog().dismiss();
            if (result.isSuccess()) {
                // Tells other subscribers that the goods changed before this screen closes.
                EventBus.getDefault().post(new GoodsEven());
                showToast("添加成功，商品审核中");
                finish();
                // Only a newly added product (no Goods extra) goes on to ExtActivity; an edit just
                // closes this screen.
                if (mGoods == null) {
                    Intent intent = new Intent(AddGoodsActivity.this, ExtActivity.class);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_goods;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        // Null unless the screen was opened through openSelf with a Goods, which decides add
        // versus edit mode below.
        mGoods = getIntent().getParcelableExtra(EXTRA_GOODS);
        nameView.setInputType(InputType.TYPE_CLASS_TEXT);
        brandView.setInputType(InputType.TYPE_CLASS_TEXT);
        standardView.setInputType(InputType.TYPE_CLASS_TEXT);
        // Price allows decimals; stock and bar code accept digits only.
        priceView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        stockView.setInputType(InputType.TYPE_CLASS_NUMBER);
        barCodeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        imageAdapter = new ImageAdapter(this);
        imageGv.setAdapter(imageAdapter);
        imageGv.setOnItemClickListener(this);
        // Seeds the list with the placeholder tile, so the grid starts with an add button.
        Image imageBean = new Image();
        imageBean.isLast = true;
        imageBeanList.add(imageBean);
        imageAdapter.setDataSource(imageBeanList);
        customHelper = new CustomHelper();
        addGoodsBusiness = loadBusiness(AddGoodsBusiness.class);
        addGoodsBusiness.registerListener(addGoodsListener);
        if (mGoods != null) {
            setMainTitle("编辑商品");
            bindData();
        } else {
            setMainTitle("添加商品");
        }
    }

    /**
     * Prefills the form from mGoods; iconUrls and iconIds are read at the same index, so each URL
     * is paired with its file id and the existing images are sent again on save.
     */
    private void bindData() {
        if (!CollectionUtil.isEmptyOrNull(mGoods.iconUrls)) {
            for (int i = 0; i < mGoods.iconUrls.size(); i++) {
                Image image = new Image();
                image.phtotPathString = mGoods.iconUrls.get(i);
                image.file_id = mGoods.iconIds.get(i);
                imageBeanList.add(imageBeanList.size() - 1, image);
            }
            // Same cap as after an upload: with exactly three existing photos the placeholder at
            // index 3 is dropped.
            if (imageBeanList.size() == 4) {
                imageBeanList.remove(3);
            }
            imageAdapter.setDataSource(imageBeanList);
        }
        nameView.setContainerTxt(mGoods.name);
        priceView.setContainerTxt(mGoods.shopprice + "");
        stockView.setContainerTxt(mGoods.number);
        // Replaces the default category id, so saving without picking again keeps the product's
        // current category.
        cat_id = mGoods.cat.id;
        categoryView.setContainerTxt(mGoods.cat.name);
        barCodeView.setContainerTxt(mGoods.barcode);
        if (mGoods.brand != null) {
            brandView.setContainerTxt(mGoods.brand.name);
        }
        standardView.setContainerTxt(mGoods.specs);
    }

    @Override
    protected void actionFinish() {
        super.actionFinish();
        addGoodsBusiness.unregisterListener(addGoodsListener);
    }

    /**
     * Category id sent on save; it starts as "1" and is overwritten by bindData or by the category
     * picker.
     */
    String cat_id = "1";
    /**
     * Stays empty for a new product; doSaveGoods sets it to the edited product's id.
     */
    private String goodId = "";

    @OnClick({R.id.category_view, R.id.bar_code_view, R.id.bar_code_iv, R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.category_view:
                Intent intent = new Intent(this, CategoryListActivity.class);
                startActivityForResult(intent, CATEGORY_CODE);
                break;
            case R.id.bar_code_iv:
                intent = new Intent(this, CaptureActivity.class);
                // The scanner's result comes back under request code 2000.
                startActivityForResult(intent, 2000);
                break;
            case R.id.save_btn:
                doSaveGoods();
                break;
        }
    }

    /**
     * Builds the comma-separated id list, then stops at the first empty field and shows its toast;
     * only when every field is filled does it show the loading dialog and call addGoods.
     */
    private void doSaveGoods() {
        StringBuffer stringBuffer = new StringBuffer();
        for (Image iamgeBean : imageAdapter.getDataSource()) {
            // Skips entries without a file id, such as the placeholder tile.
            if (!TextUtils.isEmpty(iamgeBean.file_id))
                stringBuffer.append(iamgeBean.file_id).append(",");
        }
        String file_ids = "";
        if (!TextUtils.isEmpty(stringBuffer)) {
            // Strips the trailing comma: ids a and b give "a,b,", which becomes "a,b".
            file_ids = stringBuffer.substring(0, stringBuffer.length() - 1);
        }

        String name = nameView.getContainerTxt();
        String price = priceView.getContainerTxt();
        String stock = stockView.getContainerTxt();
        String barCode = barCodeView.getContainerTxt();
        String brand = brandView.getContainerTxt();
        String standard = standardView.getContainerTxt();

        // With no photo uploaded, file_ids is still empty, so this check fires first.
        if (TextUtils.isEmpty(file_ids)) {
            showToast(getString(R.string.goods_img_tip));
        } else if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.goods_name_tip));
        } else if (TextUtils.isEmpty(price)) {
            showToast(getString(R.string.goods_price_tip));
        } else if (TextUtils.isEmpty(stock)) {
            showToast(getString(R.string.goods_stock_tip));
        } else if (TextUtils.isEmpty(cat_id)) {
            showToast(getString(R.string.goods_cat_id_tip));
        } else if (TextUtils.isEmpty(barCode)) {
            showToast(getString(R.string.goods_bar_code_tip));
        } else if (TextUtils.isEmpty(brand)) {
            showToast(getString(R.string.goods_brand_tip));
        } else if (TextUtils.isEmpty(standard)) {
            showToast(getString(R.string.goods_standard_tip));
        } else {
            getLoadingDialog().show();
            if (mGoods != null) {
                goodId = mGoods.id;
            }
            // The loading dialog shown above is dismissed in onAddGoodsResult.
            addGoodsBusiness.addGoods(this, goodId, file_ids, name, price, stock, cat_id, brand, barCode, standard);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the placeholder tile opens the photo source sheet; taps on real photos do nothing.
        Image imageBean = (Image) parent.getItemAtPosition(position);
        if (imageBean.isLast) {
            showActionSheet();
        }
    }

    private void showActionSheet() {
        // The theme is set before the builder runs, so the sheet is created with that style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index follows the setOtherButtonTitles order: 0 is the camera, 1 is the album.
        switch (index) {
            case 0:
                CustomHelper.TakePhoto(getTakePhoto(), CustomHelper.SOURCE_CAMERA, false);
                break;
            case 1:
                CustomHelper.TakePhoto(getTakePhoto(), CustomHelper.SOURCE_ALBUM, false);
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        getLoadingDialog().show();
        // Only the first returned image is uploaded, using its compressed file; the reply lands in
        // onUploadResult.
        addGoodsBusiness.uploadFile(this, result.getImages().get(0).getCompressPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; only RESULT_OK is handled.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 2000) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // The scanner reports success as result_type 1 with the text in
                            // result_string, and a failed decode as 2.
                            if (bundle.getInt("result_type") == 1) {
                                String result = bundle.getString("result_string");
                                barCodeView.setContainerTxt(result);
                            } else if (bundle.getInt("result_type") == 2) {
                                Toast.makeText(AddGoodsActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else if (requestCode == CATEGORY_CODE) {
                    GoodsCategory goodsCategory = (GoodsCategory) data.getSerializableExtra(CategoryListActivity.EXTRA_CATEGORY);
                    categoryView.setContainerTxt(goodsCategory.name);
                    // Keeps the id for doSaveGoods while the name is shown in the form.
                    cat_id = goodsCategory.id;
                }
                break;
        }
    }

    /**
     * Starts the screen in edit mode for the given goods; the cast requires Goods to be
     * Parcelable, and passing null opens the screen in add mode.
     */
    public static void openSelf(Context context, Goods goods) {
        Intent intent = new Intent(context, AddGoodsActivity.class);
        intent.putExtra(AddGoodsActivity.EXTRA_GOODS, (Parcelable) goods);
        context.startActivity(intent);
    }

}
