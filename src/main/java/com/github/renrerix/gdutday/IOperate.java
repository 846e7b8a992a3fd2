package com.github.renrerix.gdutday;

import java.util.List;
import java.util.Map;

/**
 * 操作接口，需要自行实现，该类提供的just for get
 *
 */
public interface IOperate {
    /**
     * <p>
     * 根据操作来获取数据，可添加多种存储类型
     * </p>
     *  Doc Demo:
     * <pre>
     *     public class CampusOperate implements IOperate {
     *
     *      @Override
     *      public <T> T getOperate(int outTime, Map<String, String> cookies, Class<T> clazz) {
     *              if (!clazz.isAssignableFrom(String.class)) {
     *              System.out.println("这里只能是String");
     *              return null;
     *              }
     *              String campus = null;
     *              try {
     *                   String res = JsoupClient.textGet(getUrl(), outTime,cookies);
     *                   assert res != null;
     *                   campus = res.substring(res.indexOf("校区： ") + 4,
     *                   res.indexOf(" 学生状态："));
     *              } catch (IOException e) {
     *                e.printStackTrace();
     *              }
     *              return (T) campus;
     *          }
     *      }
     * </pre>
     * @param outTime 超时时间
     * @param cookies Map cookies
     * @param clazz 要转换成的Class
     * @param <T> 要转换成的泛型
     * @return T 放回用户提供的类型泛型类型
     */
    <T> T getOperate(int outTime, Map<String,String> cookies, Class<T> clazz);
    /**
     * <p>
     * 根据操作来获取LIST数据，可添加多种存储类型
     * </p>
     *  Doc Demo:
     * <pre>
     *     public class ExamOperate implements IOperate {
     *
     *     @Override
     *     public <T> T getOperate(int outTime, Map<String, String> cookies, Class<T> clazz) {
     *          return null;
     *     }
     *
     *     @Override
     *     public <T> List<T> getOperateList(int outTime, Map<String, String> cookies, Class<T> clazz) {
     *          if (!clazz.isAssignableFrom(Exam.class)) {
     *               System.out.println("这里只能是Exam");
     *               return null;
     *          }
     *          Map<String, String> dataMap = new HashMap<>(6);
     *          dataMap.put("xnxqdm", GdutdayUtil.getSemester());
     *          dataMap.put("ksaplxdm", "");
     *          dataMap.put("page", "1");
     *          dataMap.put("rows", "1000");
     *          dataMap.put("order", "asc");
     *          dataMap.put("sort", "zc,xq,jcdm2");
     *          try {
     *              String res = JsoupClient.bodyPost(getUrl(), outTime,cookies, dataMap);
     *              assert res != null;
     *              res = res.substring(res.indexOf("["), res.lastIndexOf("]") + 1);
     *              return JSON.parseArray(res, Exam.class);
     *          } catch (IOException e) {
     *          e.printStackTrace();
     *          }
     *          return null;
     *      }
     *
     * }
     * </pre>
     * @param outTime 超时时间
     * @param cookies Map 里面保存cookies信息
     * @param clazz 提供要转换成的Class
     * @param <T> 泛型类型
     * @return List<T>
     */
    <T> List<T> getOperateList(int outTime, Map<String,String> cookies, Class<T> clazz);

}
