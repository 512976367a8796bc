/*
 * Holds display state for a listing row: whether it is followed, its distance from the search
 * point, an index picture URL and its decoded Bitmap, plus a data source tag. Only indexPic and
 * dataSource carry DatabaseField, so ORMLite-mapped subclasses persist just those two from this
 * class, while pic and isLoadingImg are transient and dropped by Java serialization. getImg loads
 * the thumbnail lazily for list rows, using isLoadingImg so a repeat call while a load is pending
 * returns at once.
 */
package com.valtavan.bean.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.valtavan.net.HttpHelper;
import com.valtavan.net.MyAsyncTask;

import java.io.Serializable;

public class QFLouPan implements Serializable {

    // 是否已关注
    @Expose
    private boolean attention;
    // 距离搜索点的距离
    @Expose
    private String myDistance;
    // 图片
    @Expose
    private transient Bitmap pic;
    // 索引图片
    @Expose
    @DatabaseField
    private String indexPic;
    // 图片是否正在加载中
    @Expose
    public transient boolean isLoadingImg = false;
    @DatabaseField
    private String dataSource;

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public String getMyDistance() {
        return myDistance;
    }

    public void setMyDistance(String myDistance) {
        this.myDistance = myDistance;
    }

    public Bitmap getPic() {
        return pic;
    }

    public void setPic(Bitmap pic) {
        this.pic = pic;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    /**
     * 延迟500毫秒后，若条目仍在可见范围（前后各多一条）内，则在后台加载图片。
     *
     * @param activity
     * @param listview
     * @param position  本条目在列表中对应的position
     * @param onImgLoad 图片加载成功后在UI线程执行
     */
    public void getImg(final Activity activity, final ListView listview, final int position, final Runnable onImgLoad) {
        final QFLouPan lPan = this;
        // A load is already scheduled or running for this object; the flag is cleared on the
        // out-of-range path and after the UI-thread step.
        if (lPan.isLoadingImg)
            return;
        lPan.isLoadingImg = true;
        listview.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Example: with rows 10 to 15 visible, positions 9 to 16 are loaded; a row
                // scrolled further away during the 500 ms delay is skipped and its flag cleared so
                // a later call can retry.
                if (position >= listview.getFirstVisiblePosition() - 1
                        && position <= listview.getLastVisiblePosition() + 1) {
                    MyAsyncTask.submitTaskNoDialog(new Runnable() {

                        @Override
                        public void run() {
                            if (getIndexPic() == null) {
                                System.out.println("图片怎么会为空呢!");
                            } else {
                                // The URL carries a {size} placeholder that is filled with a fixed
                                // 180x135 before the download runs on the background task.
                                final Bitmap bitmap = HttpHelper.getImg(
                                        activity,
                                        getIndexPic().replace("{size}", "180x135"));
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // A failed download leaves pic unchanged and skips the
                                        // callback, but the flag is still cleared so the next
                                        // getImg call can try again.
                                        if (null != bitmap) {
                                            lPan.setPic(bitmap);
                                            onImgLoad.run();
                                        }
                                        lPan.isLoadingImg = false;
                                    }
                                });
                            }
                        }
                    });
                } else {
                    lPan.isLoadingImg = false;
                }
            }
        }, 500);
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
