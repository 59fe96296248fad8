/*
 * Maps the SDK's integer result codes to Chinese user-facing messages, and wraps a code and its
 * message into a JSON string. getErrorMessage is a pure switch lookup. getErrorJson calls it and
 * serializes both values, so the code and its text always agree. Both methods are static and keep
 * no shared state.
 */
package com.altemex.errors;

import com.altemex.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodes {
    /**
     * Returns a fixed text for each listed code and a generic text for anything else, so the
     * result is never null. Case order has no effect. Java rejects duplicate case labels, so
     * re-adding a listed code will not compile. Some texts repeat: -30004 and -62002 both mean
     * server communication error, and -91005 and -91825 both mean decode error. A message
     * therefore cannot be mapped back to one code.
     */
    public static String getErrorMessage(final int errorCode) {
        switch (errorCode) {
            // Zero is the success code; every other listed code describes a failure.
            case 0:
                return "操作成功";
            // Positive 501–504 cover voiceprint (VPR) enrolment and matching; 504 states the
            // minimum audio of 5 s to enrol and 2 s to match.
            case 501:
                return "声纹注册或验证异常";
            case 502:
                return "重复用户名或者声纹持久化异常";
            case 503:
                return "无法提取声纹特征（声音超级短，或空白语音）";
            case 504:
                return "VPR语音太短错误(最短注册5s,匹配2s)";
            // 400 is the last positive code listed; other positive values fall to the default.
            case 400:
                return "VPR客户端参数错误";
            // The -917xx run tracks HTTP statuses by offset from -91700: -91701 unauthorized,
            // -91703 forbidden, -91704 not found, -91707 proxy authentication.
            case -91700:
                return "错误请求";
            // -3000x codes concern a single utterance: too long, compression failure or server
            // communication.
            case -30002:
                return "说话时间超出限制";
            case -30003:
                return "数据压缩错误";
            case -30004:
                return "服务器通讯错误";
            case -91701:
                return "未授权";
            case -91702:
                return "需要付款";
            case -91703:
                return "禁止";
            case -91704:
                return "服务器找不到给定的资源";
            case -91727:
                return "验证错误";
            case -91726:
                return "不支持的请求命令";
            case -91725:
                return "无效的AppKey";
            case -91724:
                return "本次请求信息丢失";
            case -91723:
                return "服务连接错误";
            case -91722:
                return "未携带关键信息";
            case -91721:
                return "没有基础服务可以连接";
            case -91141:
                return "Token产生错误";
            // -62xxx are recognition failures and -61xxx are recording failures, such as audio
            // capture failing to start.
            case -62001:
                return "识别异常";
            case -62002:
                return "服务器通讯错误";
            case -61002:
                return "录音异常";
            case -61001:
                return "启动录音失败";
            // Reports that a model reset is already running and tells the caller not to call
            // again.
            case -50001:
                return "正在重置模型，请勿重复调用";
            // -6353x and -6354x cover offline recognition and wake-word setup: model ID, start,
            // engine init, wake loading and service address.
            case -63533:
                return "离线识别模型ID设置失败";
            case -63532:
                return "开始识别异常";
            case -63531:
                return "引擎初始化异常";
            case -63540:
                return "语音唤醒加载错误";
            case -63541:
                return "离线唤醒模型ID设置失败";
            case -63542:
                return "语言识别服务地址设置失败";
            // -911xx are speech-synthesis codes; -91103 to -91107 come from offline TTS, and
            // several tell the caller to run init first or wait for a running synthesis or voice
            // switch.
            case -91100:
                return "在线合成初始化错误";
            case -91101:
                return "播放线程打开audioSource出错";
            case -91102:
                return "播放异常错误";
            case -91103:
                return "离线tts引擎未初始化，请确认执行init并接收init回调！";
            case -91104:
                return "离线tts引擎正在执行合成，请稍等再试";
            case -91105:
                return "离线tts切换发音人模型错误";
            case -91106:
                return "离线tts获取引擎信息错误，请先执行init并设置本地模式！";
            case -91107:
                return "离线tts正在执行切换发音人，请稍后再试";

            case -90001:
                return "模型生成失败！";
            case -90002:
                return "模型加载失败！";
            case -90003:
                return "合成文本不可用";
            case -90004:
                return "离线合成设置文成出错";
            // -6350x: the offline engine is uninitialized or failed to compile user vocabulary
            // data.
            case -63505:
                return "编译加载vocab数据失败";
            case -63504:
                return "离线引擎编译失败";
            case -63503:
                return "离线引擎没有初始化,不能编译用户数据";
            case -63502:
                return "离线引擎没有初始化";
            // -636xx are generic engine faults, such as timeout, VAD timeout, authorization,
            // memory allocation, PCM compression and fatal error.
            case -63612:
                return "引擎使用错误";
            case -63611:
                return "引擎模型ID错误";
            case -63609:
                return "引擎OPS错误";
            case -63608:
                return "引擎授权错误";
            case -63607:
                return "引擎VAD超时";
            case -63606:
                return "引擎超时";
            case -63605:
                return "引擎没有运行";
            case -63604:
                return "引擎内存申请错误";
            case -63603:
                return "引擎PCM压缩错误";
            case -63602:
                return "引擎通讯错误";
            case -63601:
                return "引擎致命错误";

            // Uploads form two families: scene data (-6301x/-6302x) and personalized data
            // (-6300x). Within each, the final digits mark empty input, network failure, server
            // refusal, too much content, too frequent or encoding failure; e.g. -63003 is empty
            // personalized data and -63013 is empty scene data.
            case -63013:
                return "上传场景数据:不能为空";
            case -63012:
                return "上传场景数据:网络连接失败";
            case -63011:
                return "上传场景数据:服务器拒绝";
            case -63010:
                return "上传个性化数据:编码失败";
            case -63003:
                return "上传个性化数据:不能为空";
            case -63002:
                return "上传个性化数据:网络连接失败";
            case -63001:
                return "上传个性化数据:服务器拒绝";
            case -63009:
                return "上传个性化数据:上传过于频繁";
            case -63017:
                return "上传场景数据:内容太多";
            case -63007:
                return "上传个性化数据:内容太多";
            case -63019:
                return "上传场景数据:上传过于频繁";
            case -63020:
                return "上传场景数据:编码失败";
            case -63021:
                return "上传场景数据:常见错误";
            case -63022:
                return "上传场景数据无效的AppKey";
            case -63024:
                return "上传场景数据未知异常";
            case -63025:
                return "上传场景数据上传的数据体积异常";
            case -63026:
                return "上传场景数据无效的SDK版本号";
            case -63023:
                return "上传场景数据上传的数据流异常";
            // The message asks the caller to retry init.
            case -64001:
                return "程序初始化异常，请尝试重新调用init";
            case -71001:
                return "语义理解: 语义服务器访问失败";
            case -71002:
                return "语义理解:语义请求为空";
            // -910xx are general lifecycle and transport errors: init, not initialized, network,
            // HTTP, decoding, synthesis not started, and request/response failures.
            case -91000:
                return "初始化错误";
            case -91001:
                return "未初始化错误";
            case -91002:
                return "请求初始化错误";
            case -91003:
                return "网络错误";
            case -91004:
                return "http 协议错误";
            case -91005:
                return "解码错误";
            case -91006:
                return "尚未启动合成";
            case -91010:
                return "没有获取到response错误";
            case -91009:
                return "发送request错误";
            case -91008:
                return "获取response错误";
            // -9115x cover secret, input, PCM transfer, timeout, signature and parameter setup;
            // -91158 means no secret was set.
            case -91158:
                return "没有设置secret";
            case -91157:
                return "输入数据非法";
            case -91156:
                return "传输pcm过程中失败";
            case -91155:
                return "请求时间过长";
            case -91154:
                return "服务器签名验证错误";
            case -91153:
                return "设置加密版本号错误";
            case -91152:
                return "参数设置错误";
            case -91151:
                return "参数设置 ID 错误";
            case -91138:
                return "句柄错误";
            case -91137:
                return "IP 地址设置错误";
            case -91136:
                return "解码格式不支持";
            case -91135:
                return "语音格式不支持";
            case -91134:
                return "获取信息错误";
            case -91133:
                return "服务设置错误";
            case -91132:
                return "文本文件过长";
            case -91131:
                return "文本文件为空";
            // -9173x are session and token checks, such as a missing sessionID or a failed token
            // verification.
            case -91736:
                return "参数错误";
            case -91735:
                return "请求太过频繁";
            case -91734:
                return "没有该服务";
            case -91733:
                return "请求无sessionID";
            case -91732:
                return "找不到核心服务";
            case -91731:
                return "Token验证错误";
            case -91730:
                return "未带sessionID错误";

            case -91707:
                return "代理认证请求";
            // -918xx are server-side service errors; -91819 returns its own 'unknown error' text,
            // distinct from the default branch.
            case -91819:
                return "未知错误";
            case -91825:
                return "解码错误";
            case -91813:
                return "资源状态错误";
            case -91814:
                return "请求超时";
            case -91815:
                return "资源分配错误";
            case -91811:
                return "服务资源不足";
            case -91816:
                return "不支持的服务";
            case -91817:
                return "不支持的命令";
            case -91818:
                return "服务参数错误";
            case -91812:
                return "引擎返回错误";
            case -91820:
                return "不支持远讲错误";
            case -91821:
                return "不支持的编码率";
            case -91822:
                return "不支持的压缩格式";
            case -91823:
                return "请求的语音文件超过最大语音文件长度";
            case -91824:
                return "appKey和userId为空";
            case -91826:
                return "不支持的领域错误";
            case -91830:
                return "文本长度超过最大文本长度";
            case -91831:
                return "解码器与语音编码不匹配";
            case -91832:
                return "用户传入不支持的文本格式";
            case -91833:
                return "用户传入的文本为空";

            // -9180x are natural-language-understanding result, parsing and resource errors.
            case -91800:
                return "nlu返回格式错误";
            case -91801:
                return "nlu返回结果为空";
            case -91802:
                return "nlu参数解析错误";
            case -91804:
                return "nlu处理过程中出现错误";
            case -91805:
                return "trafficParameter错误";
            case -91806:
                return "nlu资源初始化错误";
            case -91807:
                return "后处理错误";
            // Any unlisted code, positive or negative, lands here; for example, 1 and -1 both
            // return the generic 'other exception' text.
            default:
                return "其他异常";
        }

    }

    /**
     * Builds a JSON object with the fields errorCode and errorMsg. For example, -91725 yields
     * errorCode -91725 with errorMsg 无效的AppKey.
     */
    public static String getErrorJson(final int errorCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("errorMsg", getErrorMessage(errorCode));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("ErrorCode", "errorCode Not Define.");
        }

        // Serializes without indentation, giving a one-line JSON string.
        return jsonObject.toString();
    }
}
