/*
 * Wraps each server endpoint as a blocking Java call that returns a parsed result. Every method
 * except uploadFile2 builds an action path, fills a list of MyData form fields and posts it
 * through a new PKTNetHelper. It then logs the raw response and lets Gson turn it into the type
 * named by its TypeToken. uploadFile2 instead sends files through UploadFile to a URL the caller
 * supplies. Because httpPost hands back the body as a String, each call holds the calling thread
 * until the reply arrives, so callers should run these off the UI thread, for example from
 * MyAsyncTask.onRun.
 */
package com.valtavan.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.PictureItem;
import com.valtavan.bean.RoomBean;
import com.valtavan.bean.jsonresult.AgentInfo2;
import com.valtavan.bean.jsonresult.GardenResult;
import com.valtavan.bean.jsonresult.LoginInfo;
import com.valtavan.bean.jsonresult.PKTBaseResult;
import com.valtavan.bean.jsonresult.PKTRoomEditResult;
import com.valtavan.bean.jsonresult.RoomDetail;
import com.valtavan.bean.jsonresult.RoomEditInfo;
import com.valtavan.util.BeanUtil;
import com.valtavan.util.MyLogger;
import com.valtavan.util.UploadFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PKTJsonService {
    /**
     * The only field, a single logger shared by every method for printing raw responses, so the
     * methods can be called in any order.
     */
    private MyLogger mylogger = MyLogger.getLogger();

    // 0用户登陆
    public LoginInfo login(String username, String password, String appType) {
        // action 用户登录 login/submit
        String action = "login/submit";
        List<MyData> postData = new ArrayList<MyData>();
        postData.add(new MyData("userName", username));
        postData.add(new MyData("passWord", password));
        postData.add(new MyData("appType", appType));

        // A new helper is built per call with null as its first argument and the action path; no
        // helper is reused across methods.
        PKTNetHelper nr = new PKTNetHelper(null, action);
        // Login is the only call here that uses the two-argument httpPost, passing true; every
        // other endpoint uses the one-argument form.
        String josnResult = nr.httpPost(postData, true);
        mylogger.i("josnResult==" + josnResult);
        Gson gson = new Gson();
        // If the body is empty, Gson returns null rather than throwing, so callers must null-check
        // before reading fields. Malformed JSON instead throws JsonSyntaxException out of this
        // method.
        LoginInfo result = gson.fromJson(josnResult,
                new TypeToken<LoginInfo>() {
                }.getType());

        return result;

    }

    // 1. 用户退出 返回信息为空
    public PKTBaseResult<List<PictureItem>> logout() {
        // action 用户退出 exit
        String action = "exit";

        PKTNetHelper logoutRequest = new PKTNetHelper(null, action);

        // Passes null instead of an empty list; this is the only call here with no field list at
        // all.
        String josnResult = logoutRequest.httpPost(null);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        PKTBaseResult<List<PictureItem>> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<List<PictureItem>>>() {
                }.getType());

        return result;
    }

    // 2. 房源最亮点说明标签
    public PKTBaseResult<?> getLabel() {
        // action 房源最亮点说明标签 roomlabel/receiveLable
        String action = "roomlabel/receiveLable";
        // An empty list rather than null, so no fields are sent but the one-argument httpPost
        // still receives a list.
        List<MyData> postData = new ArrayList<MyData>();

        PKTNetHelper nr = new PKTNetHelper(null, action);

        String josnResult = nr.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        // The wildcard type leaves the data portion untyped, so Gson fills it with generic maps,
        // lists, strings and doubles rather than a bean.
        PKTBaseResult<?> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<?>>() {
                }.getType());

        return result;
    }

    // 新增房源
    public PKTBaseResult<List<PictureItem>> saveRoomInfo(RoomBean bean) {
        // action 新增房源 room/insert
        String action = "room/insert";

        PKTNetHelper request = new PKTNetHelper(null, action);
        // The form fields come from BeanUtil's conversion of the bean, so field names follow its
        // rules rather than a list written here.
        List<MyData> postData = BeanUtil.beanToList(bean);

        String josnResult = request.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        PKTBaseResult<List<PictureItem>> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<List<PictureItem>>>() {
                }.getType());

        return result;
    }

    // 3.根据房源编号查询房源详细信息
    public PKTBaseResult<RoomDetail> getRoomInfo(String bizType, String roomCommentId) {
        // Both arguments become path segments. For example, bizType "1" and roomCommentId "42"
        // give "room/1/42", and a null argument is concatenated as the text "null".
        String action = "room/" + bizType + "/" + roomCommentId;
        List<MyData> postData = new ArrayList<MyData>();

        PKTNetHelper request = new PKTNetHelper(null, action);

        String josnResult = request.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        PKTBaseResult<RoomDetail> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<RoomDetail>>() {
                }.getType());

        return result;
    }

    // 4.保存房源信息(编辑房源信息进入页面)
    public PKTRoomEditResult<RoomEditInfo> getRoomEditInfo(String roomId) {
        // action 获取编辑房源信息 room/edit/
        String action = "room/edit/" + roomId;
        List<MyData> postData = new ArrayList<MyData>();

        PKTNetHelper request = new PKTNetHelper(null, action);

        String josnResult = request.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        // Parsed through PKTRoomEditResult rather than PKTBaseResult, so this response is read
        // with a different wrapper from the other room calls.
        PKTRoomEditResult<RoomEditInfo> result = gson.fromJson(josnResult,
                new TypeToken<PKTRoomEditResult<RoomEditInfo>>() {
                }.getType());

        return result;
    }

    // 5.刷新房源
    public PKTBaseResult<?> refreshRoom(String ids, String bizType) {
        // action 刷新房子 room/refreshRoom
        String action = "room/refreshRoom";
        List<MyData> postData = new ArrayList<MyData>();
        // ids is sent as one string without any splitting or checking here. The refresh, up, down
        // and delete calls send the same two fields and differ only in the action path.
        postData.add(new MyData("ids", ids));
        postData.add(new MyData("bizType", bizType));

        PKTNetHelper request = new PKTNetHelper(null, action);

        String josnResult = request.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        PKTBaseResult<?> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<?>>() {
                }.getType());

        return result;
    }

    // 6.上架房源
    public PKTBaseResult<?> upRoom(String ids, String bizType) {
        // action 上架房源 room/upRoom
        String action = "room/upRoom";
        List<MyData> postData = new ArrayList<MyData>();
        postData.add(new MyData("ids", ids));
        // Sends a body identical to refreshRoom's; the action path alone selects the operation.
        postData.add(new MyData("bizType", bizType));

        PKTNetHelper request = new PKTNetHelper(null, action);

        String josnResult = request.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        PKTBaseResult<?> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<?>>() {
                }.getType());

        return result;
    }

    // 7.下架房源
    public PKTBaseResult<?> downRoom(String ids, String bizType) {
        // action 下架房源 room/downRoom
        String action = "room/downRoom";
        List<MyData> postData = new ArrayList<MyData>();
        postData.add(new MyData("ids", ids));
        postData.add(new MyData("bizType", bizType));

        PKTNetHelper request = new PKTNetHelper(null, action);

        String josnResult = request.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        PKTBaseResult<?> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<?>>() {
                }.getType());

        return result;
    }

    // 8.删除房源
    public PKTBaseResult<?> delRoom(String ids, String bizType) {
        // action 删除房源 room/delRoom
        String action = "room/delRoom";
        List<MyData> postData = new ArrayList<MyData>();
        postData.add(new MyData("ids", ids));
        // Deletion sends the same body as the other three status calls, so a wrong action string
        // here would apply a different operation to the same ids.
        postData.add(new MyData("bizType", bizType));

        PKTNetHelper request = new PKTNetHelper(null, action);

        String josnResult = request.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        PKTBaseResult<?> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<?>>() {
                }.getType());

        return result;
    }

    // 9.保存房源信息(编辑房源信息提交保存)
    // roomId 房源ID
    // String indoorPictures 室内图id拼接
    // String layoutPictures 户型图id拼接
    // String gardenPictures 小区周边图id拼接
    // String status 状态
    public PKTBaseResult<?> saveRoomPic(String roomId, String indoorPictures,
                                        String layoutPictures, String gardenPictures, String status) {
        // action 保存房源图片 room/save/
        String action = "room/save/" + roomId;
        List<MyData> postData = new ArrayList<MyData>();
        // Each picture argument is one string of joined ids, posted unchanged. roomId goes in the
        // path instead, so a null roomId yields "room/save/null".
        postData.add(new MyData("indoorPictures", indoorPictures));
        postData.add(new MyData("layoutPictures", layoutPictures));
        postData.add(new MyData("gardenPictures", gardenPictures));
        postData.add(new MyData("status", status));

        PKTNetHelper request = new PKTNetHelper(null, action);

        String josnResult = request.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        PKTBaseResult<?> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<?>>() {
                }.getType());

        return result;
    }

    // 10.
    public AgentInfo2 getAgentInfo() {

        // action 个人中心 center/index
        String action = "center/index";

        List<MyData> postData = new ArrayList<MyData>();

        PKTNetHelper agentInfoRequest = new PKTNetHelper(null, action);
        String josnResult = agentInfoRequest.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        // Parsed as AgentInfo2 directly rather than inside PKTBaseResult.
        AgentInfo2 result = gson.fromJson(josnResult,
                new TypeToken<AgentInfo2>() {
                }.getType());

        return result;
    }

    // 11.
    public PKTBaseResult<?> userFeedback(String fmessage, String fphone) {

        // action 意见反馈 feedback/insert
        String action = "feedback/insert";

        List<MyData> postData = new ArrayList<MyData>();

        // Fields are sent by name, so adding fphone before fmessage, opposite to the parameter
        // order, does not matter.
        postData.add(new MyData("fphone", fphone));
        postData.add(new MyData("fmessage", fmessage));

        PKTNetHelper request = new PKTNetHelper(null, action);

        String josnResult = request.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        PKTBaseResult<?> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<?>>() {
                }.getType());

        return result;

    }

    // 12. 上传文件
    public PKTBaseResult<List<PictureItem>> uploadFile2(String url,
                                                        Map<String, File> files,
                                                        Map<String, String> textData) {

        // Starts empty so that an IOException, which is only printed, leads Gson to return null.
        // Callers get null for a failed upload instead of an exception.
        String josnResult = "";
        try {
            // url is used exactly as given, whereas the other methods pass only an action to
            // PKTNetHelper.
            josnResult = UploadFile.uploadFile(url, textData, files);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mylogger.i("上传图片返回结果  :: " + josnResult);

        Gson gson = new Gson();
        // Parsed into the same list-of-pictures wrapper that getRoomPicture returns, so upload
        // replies and picture queries yield one result type.
        PKTBaseResult<List<PictureItem>> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<List<PictureItem>>>() {
                }.getType());

        return result;
    }

    // 13. 获取房源照片
    // roomID 房源ID
    // pictureType 图片类型
    public PKTBaseResult<List<PictureItem>> getRoomPicture(String roomId,
                                                           String pictureType) {

        // action 获取房源图片
        String action = "room/uploadPicture/" + roomId + "/"
                + pictureType;

        // No form fields are sent; both room id and picture type travel in the path. For example,
        // roomId "7" and pictureType "2" give "room/uploadPicture/7/2".
        List<MyData> postData = new ArrayList<MyData>();

        PKTNetHelper request = new PKTNetHelper(null, action);

        String josnResult = request.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        PKTBaseResult<List<PictureItem>> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<List<PictureItem>>>() {
                }.getType());

        return result;
    }

    // 14.获取公盘图片
    public PKTBaseResult<List<PictureItem>> getPublicPicture(String gardenId,
                                                             String pictureType) {

        // action 获取公盘图片
        String action = "garden/publicPicture/" + gardenId;

        List<MyData> postData = new ArrayList<MyData>();

        // Unlike getRoomPicture, only gardenId goes in the path, and pictureType is sent as a form
        // field.
        postData.add(new MyData("pictureType", pictureType));

        PKTNetHelper request = new PKTNetHelper(null, action);

        String josnResult = request.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        PKTBaseResult<List<PictureItem>> result = gson.fromJson(josnResult,
                new TypeToken<PKTBaseResult<List<PictureItem>>>() {
                }.getType());

        return result;
    }

    // 15.获取楼盘列表
    public GardenResult getGardenList(String keyword, String pagesize,
                                      String page, String longitude, String latitude, String distance) {
        // action 搜索楼盘 garden/getSearchGarden
        String action = "garden/getSearchGarden";

        List<MyData> postData = new ArrayList<MyData>();

        // All six values are posted as strings unchanged, so page numbers, coordinates and
        // distance are not checked here.
        postData.add(new MyData("keyword", keyword));
        postData.add(new MyData("pagesize", pagesize));
        postData.add(new MyData("page", page));
        postData.add(new MyData("longitude", longitude));
        postData.add(new MyData("latitude", latitude));
        postData.add(new MyData("distance", distance));

        PKTNetHelper request = new PKTNetHelper(null, action);

        String josnResult = request.httpPost(postData);
        mylogger.i("josnResult==" + josnResult);

        Gson gson = new Gson();
        // GardenResult is parsed as a whole rather than inside PKTBaseResult.
        GardenResult result = gson.fromJson(josnResult,
                new TypeToken<GardenResult>() {
                }.getType());

        return result;
    }
}
