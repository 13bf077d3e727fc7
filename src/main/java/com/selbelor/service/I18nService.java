/*
 * Contract for translation resources, each named by a key and a language, serving both HTTP
 * clients and other services of the program. The session language is set first, and
 * getResourceByKey then answers in it, while getValue resolves a key for an explicit account and
 * language. Resources are kept one by one, in lists, or through an Excel round trip in which
 * downloadTemplate produces the sheet and i18nExcelImport reads a filled copy back. Separate
 * table-column operations handle translated values of data rows, and clearI18nRedis drops the
 * cached resources.
 */
package com.selbelor.service;

import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import com.selbelor.vo.I18nTableColumnVO;
import com.selbelor.vo.I18nVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

/**
 * Translation resources (key, language, value) of the pages, menus and data rows: lookup, upkeep,
 * Excel template and import, page scan and machine translation of the missing languages.
 * Methods without an HTTP annotation are for the program's own use.
 */
@Path("/I18nService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/I18nService", description = "国际化接口")
public interface I18nService {

    /**
     * The GET form takes the language from the path and no request; callers that already hold the
     * request use the overload below.
     */
    @GET
    @Path("/setLanguage/{language}")
    @ApiOperation(value = "切换会话语言", httpMethod = "GET")
    public void setLanguage(@PathParam("language") String language);

    /**
     * For callers that hold the request themselves; AccountServiceImpl.loginWithoutPwd passes the
     * one it receives.
     */
    public void setLanguage(String language, HttpServletRequest request);

    @GET
    @Path("/getResourceByKey/{key}")
    @ApiOperation(value = "按key取会话语言的资源", httpMethod = "GET")
    public Response getResourceByKey(@PathParam("key") String key);

    /**
     * No HTTP binding: resolves a key for the given account and language instead of the session's.
     */
    public String getValue(String elsAccount, String key, String language);

    public I18nVO i18nChinessRecordInit(String key, String value);

    @GET
    @Path("/clearI18nRedis")
    @ApiOperation(value = "清理国际化缓存", httpMethod = "GET")
    public Response clearI18nRedis();

    /**
     * No HTTP binding; takes the key and its Chinese value as the source text.
     */
    public void translateAndUpdate(String key, String chinessValue);

    @POST
    @Path("/saveResource")
    @ApiOperation(value = "保存资源", httpMethod = "POST")
    public Response saveResource(I18nVO i18nVO);

    @POST
    @Path("/updateResource")
    @ApiOperation(value = "修改资源", httpMethod = "POST")
    public Response updateResource(I18nVO i18nVO);

    @GET
    @Path("/deleteResourceByKey/{key}/{language}")
    @ApiOperation(value = "删除资源", httpMethod = "GET")
    public void deleteResourceByKey(@PathParam("key") String key, @PathParam("language") String language);

    @POST
    @Path("/findI18nKeyContent")
    @ApiOperation(value = "分页查询资源", httpMethod = "POST")
    public Response findI18nKeyContent(I18nVO i18nVO);

    /**
     * Unlike saveI18n below, entries that already exist are skipped and only new ones are added.
     */
    @POST
    @Path("/saveI18nList")
    @ApiOperation(value = "批量新增资源(已有的跳过)", httpMethod = "POST")
    public Response saveI18nList(List<I18nVO> list);

    @POST
    @Path("/saveI18n")
    @ApiOperation(value = "批量替换资源", httpMethod = "POST")
    public Response saveI18n(List<I18nVO> list);

    @POST
    @Path("/getAllResource")
    @ApiOperation(value = "整个语言的资源map", httpMethod = "POST")
    public Response getAllResource(I18nVO i18nVO);

    /**
     * Each path segment filters the template, and a dash in a segment turns that filter off, since
     * a GET path cannot carry an empty segment.
     */
    @GET
    @Path("/downloadTemplate/{elsAccount}/{key}/{language}")
    @Produces("application/vnd.ms-excel")
    @ApiOperation(value = "下载多语言模板(- 表示不过滤)", httpMethod = "GET")
    public DataHandler downloadTemplate(@PathParam("elsAccount") String elsAccount, @PathParam("key") String key,
            @PathParam("language") String language);

    /**
     * The {filePath:.+} pattern lets the parameter contain slashes, so a file in a folder below
     * fileSystemPath can be named.
     */
    @GET
    @Path("/i18nExcelImport/{elsAccount}/{filePath:.+}")
    @ApiOperation(value = "导入填好的模板(文件在fileSystemPath下)", httpMethod = "GET")
    public Response i18nExcelImport(@PathParam("elsAccount") String elsAccount, @PathParam("filePath") String filePath);

    @POST
    @Path("/getI18nPage")
    @ApiOperation(value = "扫描页面的国际化标签", httpMethod = "POST")
    public Response getI18nPage(I18nVO i18nVO);

    @GET
    @Path("/i18nTranslate")
    @ApiOperation(value = "后台翻译缺失的语言", httpMethod = "GET")
    public Response i18nTranslate();

    /**
     * The body arrives as a raw String under JSON or plain text, so the implementation parses
     * requestParams itself.
     */
    @POST
    @Path("/initI18nRecord")
    @Consumes({MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN})
    @ApiOperation(value = "登记前端js的key和默认值", httpMethod = "POST")
    public Response initI18nRecord(String requestParams);

    /**
     * Answers plain UTF-8 text rather than JSON, so the generated key arrives unquoted.
     */
    @GET
    @Path("/createI18nKey/{chinessStr}")
    @Produces(MediaType.TEXT_PLAIN + ";charset=UTF-8")
    @ApiOperation(value = "由中文生成key", httpMethod = "GET")
    public String createI18nKey(@PathParam("chinessStr") String chinessStr);

    @POST
    @Path("/getI18nTableColumn")
    @ApiOperation(value = "表格的翻译字段", httpMethod = "POST")
    public Response getI18nTableColumn(I18nTableColumnVO i18nTableColumnVO);

    /**
     * Returns the nested map itself, serialized as JSON, rather than wrapping it in a Response.
     */
    @POST
    @Path("/getDataTranslate")
    @ApiOperation(value = "数据行的译文", httpMethod = "POST")
    public Map<String, Map<String, String>> getDataTranslate(I18nTableColumnVO i18nTableColumnVO);

    @POST
    @Path("/saveI18nTableColumnTransValue")
    @ApiOperation(value = "保存数据行译文", httpMethod = "POST")
    public Response saveI18nTableColumnTransValue(I18nTableColumnVO i18nTableColumnVO);

    @POST
    @Path("/transI18nTableColumnTransValue")
    @ApiOperation(value = "机器翻译数据行并保存", httpMethod = "POST")
    public Map<String, Map<String, String>> transI18nTableColumnTransValue(I18nTableColumnVO i18nTableColumnVO);

    @POST
    @Path("/updateI18nTableColumn")
    @ApiOperation(value = "保存表格翻译设置", httpMethod = "POST")
    public Response updateI18nTableColumn(I18nTableColumnVO i18nTableColumnVO);

    @POST
    @Path("/checkTableExsit")
    @Produces(MediaType.TEXT_PLAIN)
    @ApiOperation(value = "表是否存在", httpMethod = "POST")
    public String checkTableExsit(I18nTableColumnVO i18nTableColumnVO);
}
