/*
 * Runs four full-screen phone verification pages: binding a phone, unbinding it, a page that
 * switches between bind and unbind, and a password change confirmed by SMS code. Each page has an
 * init-layout method, a per-frame update method and a draw method, and each update method runs its
 * own step machine. The input step handles fields and controls, the request steps poll the shared
 * send-code and use-code slots, and the area step runs a shared list of area codes. Replies arrive
 * through setCodeResponse, setUseCodeResponse, onReportResponse and onValidateResult, which only
 * record the text and time for the next poll. loadAreaList must run before any init-layout call,
 * and update methods return -1 to stay open, 0 on cancel or close, and 1 when done.
 */
package valneRen.game;

import scriptAPI.core.ArrayUtil;
import scriptAPI.core.DataReader;
import scriptAPI.core.Device;
import scriptAPI.core.Graphics;
import scriptAPI.core.ImageRes;
import scriptAPI.core.Input;
import scriptAPI.core.Platform;
import scriptAPI.extAPI.TextWrapper;
import valneRen.UserInfo;
import valneRen.data.AccountStore;
import valneRen.codec.CommandCodes;
import valneRen.codec.PacketSender;
import valneRen.net.RequestParams;

public class PhoneBindPage {
    /**
     * Control rectangles in this class are int arrays of x, y, width and height. The send, confirm
     * and cancel rectangles add at index 4 the style id passed to DialogUi.drawButton. The close
     * rectangle holds at index 4 the id of the image it is sized from.
     */
    private static int[] bindSendRect;
    private static int[] bindCloseRect;
    private static int[] bindConfirmRect;
    private static int[] bindAreaRect;
    private static String bindAreaName;
    private static String bindAreaCode;
    private static String bindPhone;
    private static String bindCode;
    /**
     * Platform.now() time until which the bind page shows a countdown in place of the send button;
     * 0 means sending is open. It is set to now + RESEND_COOLDOWN only after a send-code reply
     * whose first field is 1.
     */
    private static long bindResendDeadline;
    /**
     * Keys into the Input text store. They hold the same strings as SWITCH_PHONE_KEY and
     * SWITCH_CODE_KEY, so the bind page and the switch page read, and clear, the same entered
     * text.
     */
    private static final String PHONE_INPUT_KEY = "input_phoneNum";
    private static final String CODE_INPUT_KEY = "input_code";

    /**
     * Current step of the unbind page, one of the UNBIND_STEP_* values below; initUnbindLayout
     * sets it back to the input step.
     */
    private static int unbindStep;
    private static final int UNBIND_STEP_INPUT = 0;
    private static final int UNBIND_STEP_SEND_CODE = 1;
    private static final int UNBIND_STEP_VERIFY = 2;
    private static final int UNBIND_STEP_REPORT = 3;
    private static final int UNBIND_STEP_AREA = 4;

    /**
     * Index of the unbind control picked while the input state is 0, or -1 for none. It is acted
     * on once the input state reaches 2 and is then reset to -1.
     */
    private static int unbindButton;
    private static final int UNBIND_BTN_PHONE = 0;
    private static final int UNBIND_BTN_CODE = 1;
    private static final int UNBIND_BTN_SEND = 2;
    private static final int UNBIND_BTN_CANCEL = 3;
    private static final int UNBIND_BTN_CONFIRM = 4;
    private static final int UNBIND_BTN_AREA = 5;

    private static int[] unbindPageRect;
    private static int[] unbindFrameRect;
    public static final short BIND_MODE = 1;

    private static int[] switchCancelRect;
    private static int[] switchConfirmRect;
    private static String switchPhone;
    private static String switchCode;
    private static long switchResendDeadline;
    private static int[] switchAreaRect;
    private static String switchAreaName;
    private static String switchAreaCode;
    private static int switchMode;
    private static final String SWITCH_PHONE_KEY = "input_phoneNum";
    private static final String SWITCH_CODE_KEY = "input_code";

    /**
     * Current step of the change-password page, one of the PWD_STEP_* values; initChangePwdLayout
     * sets it back to the input step.
     */
    private static int changePwdStep;
    private static final int PWD_STEP_INPUT = 0;
    private static final int PWD_STEP_SEND_CODE = 1;
    private static final int PWD_STEP_VERIFY = 2;
    private static final int PWD_STEP_AREA = 3;
    private static int changePwdButton;

    private static int[] changePwdPageRect;
    private static int[] changePwdFrameRect;
    private static int[] unbindPhoneRect;
    private static int[] unbindAreaRect;
    private static int[] unbindCodeRect;
    private static int[] unbindSendRect;
    private static int[] unbindCancelRect;
    private static int[] unbindConfirmRect;
    private static String unbindPhone;
    private static String unbindCode;
    private static long unbindResendDeadline;
    private static String unbindAreaName;
    private static String unbindAreaCode;
    /**
     * The unbind page has its own text keys, so text typed on the bind or switch page does not
     * appear in its fields.
     */
    private static final String UNBIND_PHONE_KEY = "unbinding_input_phoneNum";
    private static final String UNBIND_CODE_KEY = "unbinding_input_code";

    private static int switchStep;
    private static final int SWITCH_STEP_INPUT = 0;
    private static final int SWITCH_STEP_SEND_CODE = 1;
    private static final int SWITCH_STEP_VERIFY = 2;
    private static final int SWITCH_STEP_AREA = 3;

    private static int switchButton;
    private static int[] switchPageRect;
    private static int[] switchFrameRect;
    private static int[] switchPhoneRect;
    private static int[] switchCodeRect;
    private static int[] switchSendRect;
    private static int[] switchBindRect;
    private static int[] switchUnbindRect;
    public static final short UNBIND_MODE = 2;

    /**
     * Reply slot for the send-code request, shared by all four pages. sendCodeRequest empties it,
     * setCodeResponse fills it, and pollCodeRequest reads it. A second send-code request
     * overwrites the slot, so only one request can be waited on at a time.
     */
    private static long codeResponseTime;
    private static String codeResponse;
    /**
     * Reply slot for the use-code request, shared by all four pages in the same way:
     * sendUseCodeRequest empties it, setUseCodeResponse fills it, and pollUseCodeRequest reads it.
     */
    private static long useCodeRequestTime;
    private static long useCodeResponseTime;
    private static String useCodeResponse;
    /**
     * reportBindEvent zeroes reportResponseTime and onReportResponse sets it. A non-zero value
     * therefore marks a reply to the latest report, and the bind and unbind report steps end on
     * it.
     */
    private static long reportRequestTime;
    private static long reportResponseTime;
    private static int reportResult;
    private static String reportMessage;
    /**
     * Parallel arrays filled by loadAreaList, where index i in each array describes the same area.
     * Every init-layout method reads entry 0, so these arrays must hold at least one entry first.
     */
    private static short[] areaIds;
    private static String[] areaNames;
    private static String[] areaCodes;
    private static int[] changePwdAccountRect;
    private static int[] changePwdPhoneRect;
    private static int[] changePwdCodeRect;
    private static int[] changePwdSendRect;
    private static int[] changePwdCancelRect;
    private static int[] changePwdConfirmRect;
    private static String changePwdAccount;
    private static String changePwdPhone;
    private static String changePwdCode;
    private static long changePwdResendDeadline;
    private static int[] changePwdAreaRect;
    private static String changePwdAreaName;
    private static String changePwdAreaCode;
    private static final String CHANGE_ACCOUNT_KEY = "changePassword_input_account";
    private static final String CHANGE_PHONE_KEY = "changePassword_input_phoneNum";
    private static final String CHANGE_CODE_KEY = "changePassword_input_code";
    /**
     * Screen box of the area list, rebuilt by each openAreaList call. pollAreaSelection tests
     * releases and drags against this box.
     */
    private static int[] areaListRect;
    private static final String AREA_LIST_KEY = "chooseAreaList";
    /**
     * Pointer position recorded at the start of the gesture being tracked on the area list, or -1
     * while no gesture is tracked.
     */
    private static int areaLastX;
    private static int areaLastY;
    /**
     * Milliseconds to wait after a send before another send is allowed. For example, a send at now
     * = 100000 sets a deadline of 130000, and the countdown shows 30 just after the send.
     */
    private static final int RESEND_COOLDOWN = 30000;
    /**
     * Milliseconds passed to DialogUi.setTimeout for the send-code loading dialog. The use-code
     * request sets no timeout.
     */
    private static final int REQUEST_TIMEOUT = 20000;
    /**
     * Purpose code of the latest use-code request, stored by requestUseVerifyCode.
     */
    private static int verifyMode;
    private static long codeRequestTime;
    public static final int TYPE_BIND = 1;
    public static final int TYPE_UNBIND = 2;
    public static final int TEXT_PAD = 3;
    public static final int FLOW_BIND = 1;
    public static final int FLOW_UNBIND = 2;
    public static final int FLOW_CHANGE = 3;
    /**
     * requestValidate zeroes validateResponseTime and onValidateResult sets it. A non-zero value
     * therefore marks the reply to the latest validate request, and the bind page's validate step
     * ends on it.
     */
    public static long validateRequestTime;
    public static long validateResponseTime;
    public static int lastResult;
    /**
     * Parallel arrays loaded by loadKeyFlags, where keyFlags[i] is the flag for keyCodes[i]. They
     * stay null until a table is loaded.
     */
    private static short[] keyCodes;
    private static boolean[] keyFlags;

    /**
     * Current step of the bind page, one of the BIND_STEP_* values; initBindLayout sets it back to
     * the input step.
     */
    private static int bindStep;
    private static final int BIND_STEP_INPUT = 0;
    private static final int BIND_STEP_SEND_CODE = 1;
    private static final int BIND_STEP_VERIFY = 2;
    private static final int BIND_STEP_AREA = 3;
    private static final int BIND_STEP_REPORT = 4;
    private static final int BIND_STEP_VALIDATE = 5;
    private static int bindButton;
    /**
     * When true, a successful bind sends a report and waits in the report step before validating.
     * When false, it validates at once. Both initBindLayout and initUnbindLayout assign it.
     */
    private static boolean verifyEnabled;
    private static int[] bindPageRect;
    private static int[] bindFrameRect;
    private static int[] bindPhoneRect;
    private static int[] bindCodeRect;
    /**
     * Button indices for the change-password page.
     */
    private static int ACCOUNT_BTN_INDEX = 0;
    private static int PHONE_BTN_INDEX = 1;
    private static int CODE_BTN_INDEX = 2;
    private static int SEND_BTN_INDEX = 3;
    private static int CANCEL_BTN_INDEX = 4;
    private static int CONFIRM_BTN_INDEX = 5;
    private static int AREA_BTN_INDEX = 6;
    /**
     * Area row picked by the latest list event while the input state is 0, or -1 for none. In
     * state 2 this value is turned into the selection result.
     */
    private static int areaSelectedIndex = -1;
    /**
     * Send-code poll state: -1 before any request, 0 while waiting on the dialog or a reply, and 1
     * while a failure message is shown.
     */
    private static int codeRequestState = -1;
    /**
     * Use-code poll state: -1 before any request, 0 while waiting on the dialog or a reply, and 1
     * while a server message is shown.
     */
    private static int useCodeRequestState = -1;

    /**
     * Opens the bind page with the report step enabled. Like every layout method, it needs
     * loadAreaList to have run first.
     */
    public static void start() {
        initBindLayout(true);
    }

    // Purpose codes used by the callers: 1 bind, 2 change password, 3 unbind.
    private static void requestVerifyCode(int purpose, String session, String email, String extParam, String channelId,
            String gameKey, String cVersion, String cType, String areaCode, String mobile) {
        // The loading dialog cannot be cancelled or touched. pollCodeRequest treats
        // DialogUi.updateDialog() >= 0 as the end of the wait with no usable reply.
        DialogUi.showLoading(valneRen.data.TextRes.get(219, "di_请求中", null));
        DialogUi.setTimeout(REQUEST_TIMEOUT);
        DialogUi.setCancelable(false);
        DialogUi.setTouchable(false);
        // Values are joined into the query as they are, with no escaping. For example, purpose 1,
        // area code 86 and mobile 123456 produce "code=1&Email=…&areaCode=86&Mobile=123456…".
        String url = "system/user/phoneverificationcode.action?code=" + purpose + "&Email=" + email
                + "&areaCode=" + areaCode + "&Mobile=" + mobile + "&channelId=" + channelId + "&gameKey=" + gameKey
                + "&cVersion=" + cVersion + "&cType=" + cType;
        // Session and extParam are added only for purposes 1 and 3. The change-password flow
        // (purpose 2) passes empty strings for them and leaves them out of the query.
        if (purpose == 1 || purpose == 3) {
            url += "&Session=" + session + "&extParam=" + extParam;
        }
        // The state is set to 0 after sendCodeRequest has emptied codeResponse, so pollCodeRequest
        // cannot pick up a reply left over from an earlier request.
        sendCodeRequest(url + "&Target=91");
        codeRequestState = 0;
    }

    /**
     * Sends the entered SMS code for checking. It shows an uncancellable loading dialog with no
     * timeout, records the purpose in verifyMode, sends the query through sendUseCodeRequest and
     * sets useCodeRequestState to 0 for pollUseCodeRequest. Unlike the send-code query, Session
     * and extParam are always included, and the phone goes under the lower-case name mobile.
     */
    private static void requestUseVerifyCode(int purpose, String session, String vcode, String email, String extParam,
            String channelId, String gameKey, String cVersion, String cType, String areaCode, String mobile) {
        DialogUi.showLoading(valneRen.data.TextRes.get(219, "di_请求中", null));
        DialogUi.setCancelable(false);
        DialogUi.setTouchable(false);
        verifyMode = purpose;
        sendUseCodeRequest("system/user/phoneusevercode.action?code=" + purpose + "&Vcode=" + vcode + "&Session=" + session
                + "&Email=" + email + "&extParam=" + extParam + "&areaCode=" + areaCode + "&mobile=" + mobile
                + "&channelId=" + channelId + "&gameKey=" + gameKey + "&cVersion=" + cVersion + "&cType=" + cType
                + "&Target=91");
        useCodeRequestState = 0;
    }

    /**
     * Receives the raw send-code reply. It only stores the text and its arrival time; the reply is
     * handled on the next pollCodeRequest. The reply is split on backticks, and a first field of 1
     * means success.
     */
    public static void setCodeResponse(String response) {
        codeResponseTime = Platform.now();
        codeResponse = response;
    }

    /**
     * Resets the bind page's step, picked control, fields and countdown, stores the enabled flag
     * in verifyEnabled, and computes every rectangle from the screen size and image sizes. It must
     * run before updateBindState or drawBindPage.
     */
    public static void initBindLayout(boolean enabled) {
        bindStep = BIND_STEP_INPUT;
        bindButton = -1;
        bindPhone = "";
        bindCode = "";
        bindResendDeadline = 0L;
        verifyEnabled = enabled;
        // Starts with area entry 0. This throws if loadAreaList has not run or loaded no entries.
        bindAreaName = areaNames[0];
        bindAreaCode = areaCodes[0];
        int screenW = Platform.screenWidth();
        int screenH = Platform.screenHeight();
        int pageW = ImageRes.imageWidth(8505, 0);
        int pageH = ImageRes.imageHeight(8505, 0);
        // Example: on an 800x480 screen with a 500x300 page image, pageX = 150, pageY = 90,
        // contentW = 470 and contentX = 165. That gives frameY = 150, the field column at x 285
        // and the phone row at y 165.
        int contentW = pageW - 30;
        int pageX = (screenW - pageW) / 2;
        int pageY = (screenH - pageH) / 2;
        int contentX = (pageW - contentW) / 2 + pageX;
        int frameY = pageY + 60;
        bindPageRect = new int[]{pageX, pageY, pageW, pageH};
        bindFrameRect = new int[]{contentX, frameY, contentW, 110};
        int fieldW = ImageRes.imageWidth(8550, 0);
        int fieldH = ImageRes.imageHeight(8550, 0);
        int fieldX = contentX + 120;
        int phoneY = frameY + 15;
        bindPhoneRect = new int[]{fieldX, phoneY, fieldW, fieldH};
        int codeY = phoneY + fieldH + 10;
        bindCodeRect = new int[]{fieldX, codeY, fieldW, fieldH};
        int iconW = DialogUi.getIconWidth(28);
        int iconH = DialogUi.getIconHeight(28);
        // The send button sits in the left column and is centered vertically on the code field.
        // The area box sits in the same column on the phone row, with the button's width and the
        // field's height.
        bindSendRect = new int[]{contentX + 15, codeY + (fieldH - iconH) / 2, iconW, iconH, 28};
        bindAreaRect = new int[]{contentX + 15, phoneY, iconW, fieldH};
        int closeW = ImageRes.imageWidth(10266, 0);
        // The close box is placed 1 px inside the top-right corner of the page.
        bindCloseRect = new int[]{pageX + pageW - closeW - 1, pageY + 1, closeW,
                ImageRes.imageHeight(10266, 0), 10266};
        int confirmW = DialogUi.getIconWidth(28);
        int confirmH = DialogUi.getIconHeight(28);
        // The confirm button is centered on the content width, 12 px below the 110 px frame.
        bindConfirmRect = new int[]{(contentW - confirmW) / 2 + contentX, 110 + frameY + 12, confirmW, confirmH, 28};
    }

    /**
     * Finds keyCode in the table loaded by loadKeyFlags and returns its flag. It returns false
     * before any table is loaded or when the code is not in the table.
     */
    public static boolean isKeyFlagSet(int keyCode) {
        if (keyCodes != null) {
            int keyIndex = ArrayUtil.indexOf(keyCode, keyCodes);
            if (keyIndex >= 0) {
                return keyFlags[keyIndex];
            }
        }
        return false;
    }

    /**
     * Runs one frame of the bind page. It returns -1 while the page stays open, 0 when closed
     * through the close control, and 1 once the validate step ends. The request steps hand their
     * result back to the input step, or move the page on to report and validate after a successful
     * code check.
     */
    public static int updateBindState() {
        if (bindStep == BIND_STEP_INPUT) {
            // While an alert or message from an earlier action is still up, only the dialog is
            // advanced, and no field or control is handled.
            if (DialogUi.isBusy()) {
                DialogUi.updateDialog();
                return -1;
            }
            // A non-empty entry replaces the stored value, and an empty one leaves it as it is.
            // This is why the send path clears both the code text key and bindCode.
            String phoneText = Input.getText(PHONE_INPUT_KEY);
            if (!phoneText.equals("")) {
                bindPhone = phoneText;
            }
            String codeText = Input.getText(CODE_INPUT_KEY);
            if (!codeText.equals("")) {
                bindCode = codeText;
            }
            // Input state 0 picks the control under the pointer and moves the focus box to it.
            // State 2 acts on the control picked earlier. Tests run in order and the first hit
            // wins, so overlapping boxes go to the earlier control.
            int inputState = DialogUi.getInputState();
            if (inputState == 0) {
                if (Input.hitTest(1, bindPhoneRect[0], bindPhoneRect[1], bindPhoneRect[2], bindPhoneRect[3])) {
                    DialogUi.setFocusRect(bindPhoneRect[0], bindPhoneRect[1], bindPhoneRect[2], bindPhoneRect[3]);
                    bindButton = 0;
                } else if (Input.hitTest(1, bindCodeRect[0], bindCodeRect[1], bindCodeRect[2], bindCodeRect[3])) {
                    DialogUi.setFocusRect(bindCodeRect[0], bindCodeRect[1], bindCodeRect[2], bindCodeRect[3]);
                    bindButton = 1;
                } else if (Input.hitTest(1, bindSendRect[0], bindSendRect[1], bindSendRect[2], bindSendRect[3])) {
                    DialogUi.setFocusRect(bindSendRect[0], bindSendRect[1], bindSendRect[2], bindSendRect[3]);
                    bindButton = 2;
                } else if (Input.hitTest(1, bindCloseRect[0], bindCloseRect[1], bindCloseRect[2], bindCloseRect[3])) {
                    DialogUi.setFocusRect(bindCloseRect[0], bindCloseRect[1], bindCloseRect[2], bindCloseRect[3]);
                    bindButton = 3;
                } else if (Input.hitTest(1, bindConfirmRect[0], bindConfirmRect[1], bindConfirmRect[2], bindConfirmRect[3])) {
                    DialogUi.setFocusRect(bindConfirmRect[0], bindConfirmRect[1], bindConfirmRect[2], bindConfirmRect[3]);
                    bindButton = 4;
                } else if (Input.hitTest(1, bindAreaRect[0], bindAreaRect[1], bindAreaRect[2], bindAreaRect[3])) {
                    DialogUi.setFocusRect(bindAreaRect[0], bindAreaRect[1], bindAreaRect[2], bindAreaRect[3]);
                    bindButton = 5;
                } else {
                    bindButton = -1;
                }
            } else if (inputState == 2) {
                if (bindButton == 0) {
                    // Opens text entry for the phone field under PHONE_INPUT_KEY, starting from
                    // the stored phone. The first argument is 1 only when Device.getNetType()
                    // returns 3.
                    Input.showInput(Device.getNetType() == 3 ? 1 : 0, PHONE_INPUT_KEY,
                            valneRen.data.TextRes.get(2564, "di_手机号码", null), bindPhone, 0, 3, 16,
                            1, false);
                } else if (bindButton == 1) {
                    Input.showInput(Device.getNetType() == 3 ? 1 : 0, CODE_INPUT_KEY, "验证码", bindCode, 0, 3, 16, 1,
                            false);
                } else if (bindButton == 2) {
                    // A press while the countdown runs does nothing. Otherwise, an empty phone
                    // raises an alert, and a non-empty phone clears any old code and sends a
                    // purpose-1 request with the current session data.
                    if (bindResendDeadline < Platform.now()) {
                        String error = null;
                        if (bindPhone.equals("")) {
                            error = valneRen.data.TextRes.get(2475, "di_输入手机号码错误", null);
                        }
                        if (error != null) {
                            DialogUi.showAlert(error, 1);
                        } else {
                            Input.clearText(CODE_INPUT_KEY);
                            bindCode = "";
                            requestVerifyCode(1, RequestParams.getSession(), RequestParams.getEmail(), RequestParams.getExtParam(), UserInfo.getChannelId(), UserInfo.getGameKey(), "" + UserInfo.getVersion(), UserInfo.getType(),
                                    bindAreaCode, bindPhone);
                            bindStep = BIND_STEP_SEND_CODE;
                        }
                    }
                } else {
                    // Close clears both text keys and resets input, then returns 0 straight away.
                    // initBindLayout must run again before the page is reused.
                    if (bindButton == 3) {
                        Input.clearText(CODE_INPUT_KEY);
                        Input.clearText(PHONE_INPUT_KEY);
                        Input.reset();
                        return 0;
                    }
                    // Confirm checks the phone before the code, so only the first missing field is
                    // reported.
                    if (bindButton == 4) {
                        String error = null;
                        if (bindPhone.equals("")) {
                            error = valneRen.data.TextRes.get(2475, "di_输入手机号码错误", null);
                        } else if (bindCode.equals("")) {
                            error = valneRen.data.TextRes.get(2845, "di_输入短信验证码", null);
                        }
                        if (error != null) {
                            DialogUi.showAlert(error, 1);
                        } else {
                            String session = RequestParams.getSession();
                            String email = RequestParams.getEmail();
                            String extParam = RequestParams.getExtParam();
                            String channelId = UserInfo.getChannelId();
                            String gameKey = UserInfo.getGameKey();
                            String cVersion = "" + UserInfo.getVersion();
                            String cType = UserInfo.getType();
                            // Purpose 1 with the entered code. The verify step then waits on
                            // pollUseCodeRequest.
                            requestUseVerifyCode(1, session, bindCode, email, extParam, channelId, gameKey, cVersion, cType, bindAreaCode, bindPhone);
                            bindStep = BIND_STEP_VERIFY;
                        }
                    } else if (bindButton == 5) {
                        openAreaList();
                        bindStep = BIND_STEP_AREA;
                    }
                }
                // Every handled action, including a press on no control, clears the pick so the
                // next press starts fresh.
                bindButton = -1;
                Input.reset();
            }
        } else if (bindStep == BIND_STEP_SEND_CODE) {
            // pollCodeRequest returns null while waiting. A reply whose first field is 1 starts
            // the 30 s countdown. A failure or the end of the dialog (returned as the empty
            // string) only goes back to input, so the user can send again at once.
            String result = pollCodeRequest();
            if (result != null) {
                String[] parts = TextWrapper.splitText(result, "`");
                if (parts != null && parts.length >= 1 && parts[0].equals("1")) {
                    bindResendDeadline = Platform.now() + RESEND_COOLDOWN;
                }
                bindStep = BIND_STEP_INPUT;
            }
        } else if (bindStep == BIND_STEP_VERIFY) {
            // The empty string means the dialog ended with no reply. Any other result is the reply
            // text, and a first field of 1 means the code was accepted.
            String result = pollUseCodeRequest();
            if (result != null) {
                if (result.equals("")) {
                    bindStep = BIND_STEP_INPUT;
                } else {
                    String[] parts = TextWrapper.splitText(result, "`");
                    if (parts.length > 0 && parts[0].equals("1")) {
                        // On success the phone is saved and both text keys are cleared. The flow
                        // then goes to the report step when verifyEnabled is set, or straight to
                        // validate otherwise, each under a fresh loading dialog.
                        AccountStore.savePhone(bindPhone);
                        Input.clearText(CODE_INPUT_KEY);
                        Input.clearText(PHONE_INPUT_KEY);
                        if (verifyEnabled) {
                            reportBindEvent();
                            DialogUi.showLoading(valneRen.data.TextRes.get(219, "di_请求中", null));
                            DialogUi.setCancelable(false);
                            DialogUi.setTouchable(false);
                            bindStep = BIND_STEP_REPORT;
                        } else {
                            requestValidate(RequestParams.getSession());
                            DialogUi.showLoading(valneRen.data.TextRes.get(219, "di_请求中", null));
                            DialogUi.setCancelable(false);
                            DialogUi.setTouchable(false);
                            bindStep = BIND_STEP_VALIDATE;
                        }
                    } else {
                        bindStep = BIND_STEP_INPUT;
                    }
                }
            }
        } else if (bindStep == BIND_STEP_AREA) {
            // A result of 0 closes the list and returns to input. A result of 100 + row sets the
            // area from that row; for example, 102 selects row 2. An out-of-range row is ignored,
            // but the list still closes.
            int selected = pollAreaSelection();
            if (selected == 0) {
                bindStep = BIND_STEP_INPUT;
            } else if (selected >= 100) {
                selected -= 100;
                if (selected >= 0 && selected < areaCodes.length) {
                    bindAreaName = areaNames[selected];
                    bindAreaCode = areaCodes[selected];
                }
                bindStep = BIND_STEP_INPUT;
            }
        } else if (bindStep == BIND_STEP_REPORT) {
            // The report step ends when the loading dialog ends or any report reply has arrived.
            // Validation is requested in either case.
            if (DialogUi.updateDialog() >= 0 || reportResponseTime > 0L) {
                requestValidate(RequestParams.getSession());
                DialogUi.showLoading(valneRen.data.TextRes.get(219, "di_请求中", null));
                DialogUi.setCancelable(false);
                DialogUi.setTouchable(false);
                bindStep = BIND_STEP_VALIDATE;
            }
        } else if (bindStep == BIND_STEP_VALIDATE) {
            // The page finishes when the validate dialog ends or a validate reply has arrived,
            // whether or not that reply carried an account id.
            if (DialogUi.updateDialog() >= 0) {
                return 1;
            }
            if (validateResponseTime > 0L) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Receives the raw use-code reply. It only stores the text and its arrival time; the reply is
     * handled on the next pollUseCodeRequest.
     */
    public static void setUseCodeResponse(String response) {
        useCodeResponseTime = Platform.now();
        useCodeResponse = response;
    }

    /**
     * Draws the bind page from the rectangles set by initBindLayout, then draws on top whatever
     * the current step owns: a request dialog, the report or validate dialog, or the area list.
     */
    public static void drawBindPage() {
        Graphics.fillRect(0, 70, 0, 0, Platform.screenWidth(), Platform.screenHeight());
        int pageX = bindPageRect[0];
        int pageY = bindPageRect[1];
        int pageW = bindPageRect[2];
        int pageH = bindPageRect[3];
        ImageRes.drawImage(8505, pageX, pageY, 0);
        DialogUi.drawFrame(5, bindFrameRect[0], bindFrameRect[1], bindFrameRect[2], bindFrameRect[3]);
        int fontH = Graphics.fontHeight();
        String title = valneRen.data.TextRes.get(2842, "di_验证手机号绑定提示", null);
        Graphics.setColor(14596231);
        Graphics.drawText(title, pageX + (pageW - Graphics.textWidth(title)) / 2, pageY + 30, 0);
        int phoneX = bindPhoneRect[0];
        int phoneY = bindPhoneRect[1];
        int phoneW = bindPhoneRect[2];
        int phoneH = bindPhoneRect[3];
        ImageRes.drawImage(8550, phoneX, phoneY, 0);
        String phoneLabel = bindPhone;
        int phoneColor = GameScreen.textColors[0];
        // An empty field shows its prompt text in color 3158064. A filled field shows its value in
        // GameScreen.textColors[0].
        if (bindPhone.equals("")) {
            phoneLabel = valneRen.data.TextRes.get(2844, "di_输入手机号码", null);
            phoneColor = 3158064;
        }
        Graphics.setColor(phoneColor);
        Graphics.drawText(phoneLabel, phoneX + 10, (phoneH - fontH) / 2 + phoneY, 0);
        int areaX = bindAreaRect[0];
        int areaY = bindAreaRect[1];
        int areaW = bindAreaRect[2];
        int areaH = bindAreaRect[3];
        DialogUi.drawFrame(31, areaX, areaY, areaW, areaH);
        if (bindButton == 5) {
            DialogUi.drawFrame(5, areaX, areaY, areaW, areaH);
        }
        // The code is centered with room for one extra character cell, which holds the glyph drawn
        // by drawTextCursor; the width that call returns moves the code to its right. For example,
        // with a 10 px character width, code 86 takes 30 px, and a 60 px box starts the text 15 px
        // in.
        String areaText = bindAreaCode;
        int lineH = DialogUi.getLineHeight(5);
        int textX = areaX + (areaW - DialogUi.getCharWidth(5) * (areaText.length() + 1)) / 2;
        int textY = areaY + (areaH - lineH) / 2;
        int cursorX = textX + DialogUi.drawTextCursor(17, 5, textX, textY);
        DialogUi.drawTextField(5, Platform.encodeText(areaText), areaText.length(), cursorX, textY, true);
        int codeX = bindCodeRect[0];
        int codeY = bindCodeRect[1];
        int codeW = bindCodeRect[2];
        int codeH = bindCodeRect[3];
        ImageRes.drawImage(8550, codeX, codeY, 0);
        String codeLabel = bindCode;
        int codeLabelColor = GameScreen.textColors[0];
        if (bindCode.equals("")) {
            codeLabel = valneRen.data.TextRes.get(2845, "di_输入短信验证码", null);
            codeLabelColor = 3158064;
        }
        Graphics.setColor(codeLabelColor);
        Graphics.drawText(codeLabel, codeX + 10, (codeH - fontH) / 2 + codeY, 0);
        // remain counts down to the deadline. While remain is 0 or more, the button is drawn
        // without its image and the whole seconds left are written on it. For example, 12345 ms
        // shows 12 in front of the resend text, and a deadline of 0 always shows the plain button.
        long remain = bindResendDeadline - Platform.now();
        if (remain < 0L) {
            DialogUi.drawButton(bindSendRect[0], bindSendRect[1], bindSendRect[4], bindSendRect[2], 12075, bindButton == 2);
        } else {
            int sendX = bindSendRect[0];
            int sendY = bindSendRect[1];
            int sendBtnW = bindSendRect[2];
            int sendBtnH = bindSendRect[3];
            DialogUi.drawTextButton(sendX, sendY, bindSendRect[4], sendBtnW, "", true);
            String resendText = remain / 1000L + valneRen.data.TextRes.get(2846, "di_重发", null);
            Graphics.setColor(14596231);
            Graphics.drawText(resendText, sendX + (sendBtnW - Graphics.textWidth(resendText)) / 2, sendY + (sendBtnH - fontH) / 2, 0);
        }
        // The close image switches to image 10352 while the close control is picked.
        ImageRes.drawImage(bindButton == 3 ? 10352 : 10266, bindCloseRect[0], bindCloseRect[1], 0);
        DialogUi.drawButton(bindConfirmRect[0], bindConfirmRect[1], bindConfirmRect[4], bindConfirmRect[2], 10461, bindButton == 4);
        // Only the step that owns a dialog or the list draws it, so the input step shows the bare
        // page.
        if (bindStep == BIND_STEP_SEND_CODE) {
            drawCodeRequest();
        } else if (bindStep == BIND_STEP_VERIFY) {
            drawUseCodeRequest();
        } else if (bindStep == BIND_STEP_REPORT) {
            DialogUi.drawDialog();
        } else if (bindStep == BIND_STEP_AREA) {
            drawAreaList();
        } else if (bindStep == BIND_STEP_REPORT) {
            DialogUi.drawDialog();
        } else if (bindStep == BIND_STEP_VALIDATE) {
            DialogUi.drawDialog();
        }
    }

    /**
     * Reads a short count, then that many pairs of a short key code and a boolean flag, replacing
     * any earlier table. A negative count makes the array allocation throw.
     */
    public static void loadKeyFlags(String reader) {
        short count = DataReader.readShort(reader);
        keyCodes = new short[count];
        keyFlags = new boolean[count];
        for (int i = 0; i < count; i++) {
            keyCodes[i] = DataReader.readShort(reader);
            keyFlags[i] = DataReader.readBoolean(reader);
        }
    }

    /**
     * Resets the unbind page. The frame and fields have the same geometry as the bind page, but
     * cancel and confirm buttons sit at the left and right under the frame, in place of a close
     * box and a centered confirm.
     */
    public static void initUnbindLayout() {
        unbindStep = UNBIND_STEP_INPUT;
        unbindButton = -1;
        unbindPhone = "";
        unbindCode = "";
        unbindResendDeadline = 0L;
        unbindAreaName = areaNames[0];
        unbindAreaCode = areaCodes[0];
        // verifyEnabled is shared with the bind page. initBindLayout assigns it again, so this
        // assignment does not carry over when the bind page is opened afterwards.
        verifyEnabled = true;
        int screenW = Platform.screenWidth();
        int screenH = Platform.screenHeight();
        int pageW = ImageRes.imageWidth(8505, 0);
        int pageH = ImageRes.imageHeight(8505, 0);
        int contentW = pageW - 30;
        int pageX = (screenW - pageW) / 2;
        int pageY = (screenH - pageH) / 2;
        int contentX = (pageW - contentW) / 2 + pageX;
        int frameY = pageY + 60;
        unbindPageRect = new int[]{pageX, pageY, pageW, pageH};
        unbindFrameRect = new int[]{contentX, frameY, contentW, 110};
        int fieldW = ImageRes.imageWidth(8550, 0);
        int fieldH = ImageRes.imageHeight(8550, 0);
        int fieldX = contentX + 120;
        int phoneY = frameY + 15;
        unbindPhoneRect = new int[]{fieldX, phoneY, fieldW, fieldH};
        int codeY = phoneY + fieldH + 10;
        unbindCodeRect = new int[]{fieldX, codeY, fieldW, fieldH};
        int iconW = DialogUi.getIconWidth(28);
        int iconH = DialogUi.getIconHeight(28);
        unbindSendRect = new int[]{contentX + 15, codeY + (fieldH - iconH) / 2, iconW, iconH, 28};
        unbindAreaRect = new int[]{contentX + 15, phoneY, iconW, fieldH};
        // Cancel sits 15 px in from the left of the content area and confirm 15 px in from the
        // right, both 12 px below the frame.
        unbindCancelRect = new int[]{contentX + 15, frameY + 110 + 12, DialogUi.getIconWidth(28), DialogUi.getIconHeight(28), 28};
        int confirmW = DialogUi.getIconWidth(28);
        unbindConfirmRect = new int[]{contentW + contentX - confirmW - 15, 110 + frameY + 12, confirmW, DialogUi.getIconHeight(28), 28};
    }

    /**
     * Records that a report reply has arrived, then reads an int result and a string message from
     * reader through DataReader. The bind and unbind steps test only reportResponseTime.
     */
    public static void onReportResponse(String reader) {
        reportResponseTime = Platform.now();
        reportResult = DataReader.readInt(reader);
        reportMessage = DataReader.readString(reader);
    }

    /**
     * Runs one frame of the unbind page. It returns -1 while open, 0 on cancel, and 1 once the
     * report step ends after a successful code check. Its steps mirror the bind page, with purpose
     * 3 and no validate step.
     */
    public static int updateUnbindState() {
        if (unbindStep == UNBIND_STEP_INPUT) {
            if (DialogUi.isBusy()) {
                DialogUi.updateDialog();
                return -1;
            }
            String codeText = Input.getText(UNBIND_CODE_KEY);
            if (!codeText.equals("")) {
                unbindCode = codeText;
            }
            String phoneText = Input.getText(UNBIND_PHONE_KEY);
            if (!phoneText.equals("")) {
                unbindPhone = phoneText;
            }
            int inputState = DialogUi.getInputState();
            if (inputState == 0) {
                // The area box is tested before the code field, so the first hit in this order
                // gets the focus.
                if (Input.hitTest(1, unbindPhoneRect[0], unbindPhoneRect[1], unbindPhoneRect[2], unbindPhoneRect[3])) {
                    DialogUi.setFocusRect(unbindPhoneRect[0], unbindPhoneRect[1], unbindPhoneRect[2], unbindPhoneRect[3]);
                    unbindButton = UNBIND_BTN_PHONE;
                } else if (Input.hitTest(1, unbindAreaRect[0], unbindAreaRect[1], unbindAreaRect[2], unbindAreaRect[3])) {
                    DialogUi.setFocusRect(unbindAreaRect[0], unbindAreaRect[1], unbindAreaRect[2], unbindAreaRect[3]);
                    unbindButton = UNBIND_BTN_AREA;
                } else if (Input.hitTest(1, unbindCodeRect[0], unbindCodeRect[1], unbindCodeRect[2], unbindCodeRect[3])) {
                    DialogUi.setFocusRect(unbindCodeRect[0], unbindCodeRect[1], unbindCodeRect[2], unbindCodeRect[3]);
                    unbindButton = UNBIND_BTN_CODE;
                } else if (Input.hitTest(1, unbindSendRect[0], unbindSendRect[1], unbindSendRect[2], unbindSendRect[3])) {
                    DialogUi.setFocusRect(unbindSendRect[0], unbindSendRect[1], unbindSendRect[2], unbindSendRect[3]);
                    unbindButton = UNBIND_BTN_SEND;
                } else if (Input.hitTest(1, unbindCancelRect[0], unbindCancelRect[1], unbindCancelRect[2], unbindCancelRect[3])) {
                    DialogUi.setFocusRect(unbindCancelRect[0], unbindCancelRect[1], unbindCancelRect[2], unbindCancelRect[3]);
                    unbindButton = UNBIND_BTN_CANCEL;
                } else if (Input.hitTest(1, unbindConfirmRect[0], unbindConfirmRect[1], unbindConfirmRect[2], unbindConfirmRect[3])) {
                    DialogUi.setFocusRect(unbindConfirmRect[0], unbindConfirmRect[1], unbindConfirmRect[2], unbindConfirmRect[3]);
                    unbindButton = UNBIND_BTN_CONFIRM;
                } else {
                    unbindButton = -1;
                }
            } else if (inputState == 2) {
                if (unbindButton == UNBIND_BTN_PHONE) {
                    Input.showInput(Device.getNetType() == 3 ? 1 : 0, UNBIND_PHONE_KEY,
                            valneRen.data.TextRes.get(1536, "di_标题手机号码", null),
                            unbindPhone, 0, 3, 16, 1, false);
                } else if (unbindButton == UNBIND_BTN_CODE) {
                    Input.showInput(Device.getNetType() == 3 ? 1 : 0, UNBIND_CODE_KEY,
                            valneRen.data.TextRes.get(2847, "di_标题验证码", null), unbindCode, 0,
                            3, 16, 1, false);
                } else if (unbindButton == UNBIND_BTN_SEND) {
                    // Send uses purpose 3 and the same empty-phone check and countdown rule as the
                    // bind page.
                    if (unbindResendDeadline < Platform.now()) {
                        String error = null;
                        if (unbindPhone.equals("")) {
                            error = valneRen.data.TextRes.get(2475, "di_输入手机号码错误", null);
                        }
                        if (error != null) {
                            DialogUi.showAlert(error, 1);
                        } else {
                            Input.clearText(UNBIND_CODE_KEY);
                            unbindCode = "";
                            requestVerifyCode(3, RequestParams.getSession(), RequestParams.getEmail(), RequestParams.getExtParam(), UserInfo.getChannelId(), UserInfo.getGameKey(), "" + UserInfo.getVersion(), UserInfo.getType(),
                                    unbindAreaCode, unbindPhone);
                            unbindStep = UNBIND_STEP_SEND_CODE;
                        }
                    }
                } else {
                    // Cancel clears only the code text key and returns 0 without the Input.reset
                    // below, so the typed phone stays in its key.
                    if (unbindButton == UNBIND_BTN_CANCEL) {
                        Input.clearText(UNBIND_CODE_KEY);
                        return 0;
                    }
                    if (unbindButton == UNBIND_BTN_CONFIRM) {
                        String error = null;
                        if (unbindPhone.equals("")) {
                            error = valneRen.data.TextRes.get(2475, "di_输入手机号码错误", null);
                        } else if (unbindCode.equals("")) {
                            error = valneRen.data.TextRes.get(2845, "di_输入短信验证码", null);
                        }
                        if (error != null) {
                            DialogUi.showAlert(error, 1);
                        } else {
                            String session = RequestParams.getSession();
                            String email = RequestParams.getEmail();
                            String extParam = RequestParams.getExtParam();
                            String channelId = UserInfo.getChannelId();
                            String gameKey = UserInfo.getGameKey();
                            String cVersion = "" + UserInfo.getVersion();
                            String cType = UserInfo.getType();
                            requestUseVerifyCode(3, session, unbindCode, email, extParam, channelId, gameKey, cVersion, cType, unbindAreaCode, unbindPhone);
                            unbindStep = UNBIND_STEP_VERIFY;
                        }
                    } else if (unbindButton == UNBIND_BTN_AREA) {
                        openAreaList();
                        unbindStep = UNBIND_STEP_AREA;
                    }
                }
                unbindButton = -1;
                Input.reset();
            }
        } else if (unbindStep == UNBIND_STEP_SEND_CODE) {
            // The countdown starts only after a reply whose first field is 1. Failures and the end
            // of the dialog just return to input.
            String result = pollCodeRequest();
            if (result != null) {
                String[] parts = TextWrapper.splitText(result, "`");
                if (parts != null && parts.length >= 1 && parts[0].equals("1")) {
                    unbindResendDeadline = Platform.now() + RESEND_COOLDOWN;
                }
                unbindStep = UNBIND_STEP_INPUT;
            }
        } else if (unbindStep == UNBIND_STEP_VERIFY) {
            String result = pollUseCodeRequest();
            if (result != null) {
                if (result.equals("")) {
                    unbindStep = UNBIND_STEP_INPUT;
                } else {
                    String[] parts = TextWrapper.splitText(result, "`");
                    if (parts.length > 0 && parts[0].equals("1")) {
                        // On success the stored phone is cleared, the code key is emptied, and a
                        // report is sent under a fresh loading dialog.
                        AccountStore.savePhone(null);
                        Input.clearText(UNBIND_CODE_KEY);
                        reportBindEvent();
                        DialogUi.showLoading(valneRen.data.TextRes.get(219, "di_请求中", null));
                        DialogUi.setCancelable(false);
                        DialogUi.setTouchable(false);
                        unbindStep = UNBIND_STEP_REPORT;
                    } else {
                        unbindStep = UNBIND_STEP_INPUT;
                    }
                }
            }
        } else if (unbindStep == UNBIND_STEP_REPORT) {
            // Unlike the bind page, the unbind page finishes directly from the report step, when
            // its dialog ends or any report reply arrives.
            if (DialogUi.updateDialog() >= 0) {
                return 1;
            }
            if (reportResponseTime > 0L) {
                return 1;
            }
        } else if (unbindStep == UNBIND_STEP_AREA) {
            // The area result is decoded the same way as on the bind page: 0 closes the list, and
            // 100 + row picks a row.
            int selected = pollAreaSelection();
            if (selected == 0) {
                unbindStep = UNBIND_STEP_INPUT;
            } else if (selected >= 100) {
                selected -= 100;
                if (selected >= 0 && selected < areaCodes.length) {
                    unbindAreaName = areaNames[selected];
                    unbindAreaCode = areaCodes[selected];
                }
                unbindStep = UNBIND_STEP_INPUT;
            }
        }
        return -1;
    }

    /**
     * Zeroes validateResponseTime before sending request 29, so only a reply to this request ends
     * the bind page's validate step. The session goes into the query as it is, with target=1,10.
     */
    public static void requestValidate(String session) {
        validateRequestTime = Platform.now();
        validateResponseTime = 0L;
        RequestParams.send(29, "system/user/validate.action?session=" + session + "&target=1,10");
    }

    /**
     * A reply of -1 stores nothing. Any other reply is split on backticks, and its second field is
     * saved as the account id; for example, "1`12345" saves 12345.
     */
    public static void onValidateResult(String response) {
        validateRequestTime = 0L;
        validateResponseTime = Platform.now();
        if (!response.equals("-1")) {
            String[] parts = TextWrapper.splitText(response, "`");
            if (parts.length >= 2) {
                AccountStore.saveAccountId(parts[1]);
            }
        }
    }

    /**
     * Draws the unbind page in the same way as the bind page, with cancel and confirm buttons and
     * the unbind title.
     */
    public static void drawUnbindPage() {
        Graphics.fillRect(0, 70, 0, 0, Platform.screenWidth(), Platform.screenHeight());
        int pageX = unbindPageRect[0];
        int pageY = unbindPageRect[1];
        int pageW = unbindPageRect[2];
        int pageH = unbindPageRect[3];
        ImageRes.drawImage(8505, pageX, pageY, 0);
        DialogUi.drawFrame(5, unbindFrameRect[0], unbindFrameRect[1], unbindFrameRect[2], unbindFrameRect[3]);
        int fontH = Graphics.fontHeight();
        String title = valneRen.data.TextRes.get(2848, "di_输入验证码提示", null);
        Graphics.setColor(14596231);
        // The title is centered in the 60 px band above the frame, shifted down 2 px. For example,
        // a font height of 20 puts it at pageY + 22.
        Graphics.drawText(title, pageX + (pageW - Graphics.textWidth(title)) / 2, pageY + 2 + (60 - fontH) / 2, 0);
        int phoneX = unbindPhoneRect[0];
        int phoneY = unbindPhoneRect[1];
        int phoneW = unbindPhoneRect[2];
        int phoneH = unbindPhoneRect[3];
        ImageRes.drawImage(8550, phoneX, phoneY, 0);
        String phoneLabel = unbindPhone;
        int phoneColor = GameScreen.textColors[0];
        if (unbindPhone.equals("")) {
            phoneLabel = valneRen.data.TextRes.get(2844, "di_输入手机号码", null);
            phoneColor = 3158064;
        }
        Graphics.setColor(phoneColor);
        Graphics.drawText(phoneLabel, phoneX + 10, (phoneH - fontH) / 2 + phoneY, 0);
        int areaX = unbindAreaRect[0];
        int areaY = unbindAreaRect[1];
        int areaW = unbindAreaRect[2];
        int areaH = unbindAreaRect[3];
        DialogUi.drawFrame(31, areaX, areaY, areaW, areaH);
        if (unbindButton == UNBIND_BTN_AREA) {
            DialogUi.drawFrame(5, areaX, areaY, areaW, areaH);
        }
        String areaText = unbindAreaCode;
        int lineH = DialogUi.getLineHeight(5);
        int textX = areaX + (areaW - DialogUi.getCharWidth(5) * (areaText.length() + 1)) / 2;
        int textY = areaY + (areaH - lineH) / 2;
        int cursorX = textX + DialogUi.drawTextCursor(17, 5, textX, textY);
        DialogUi.drawTextField(5, Platform.encodeText(areaText), areaText.length(), cursorX, textY, true);
        int codeX = unbindCodeRect[0];
        int codeY = unbindCodeRect[1];
        int codeW = unbindCodeRect[2];
        int codeH = unbindCodeRect[3];
        ImageRes.drawImage(8550, codeX, codeY, 0);
        String codeLabel = unbindCode;
        int codeLabelColor = GameScreen.textColors[0];
        if (unbindCode.equals("")) {
            codeLabel = valneRen.data.TextRes.get(2845, "di_输入短信验证码", null);
            codeLabelColor = 3158064;
        }
        Graphics.setColor(codeLabelColor);
        Graphics.drawText(codeLabel, codeX + 10, (codeH - fontH) / 2 + codeY, 0);
        long remain = unbindResendDeadline - Platform.now();
        if (remain < 0L) {
            DialogUi.drawButton(unbindSendRect[0], unbindSendRect[1], unbindSendRect[4], unbindSendRect[2], 12075, unbindButton == UNBIND_BTN_SEND);
        } else {
            int sendX = unbindSendRect[0];
            int sendY = unbindSendRect[1];
            int sendW = unbindSendRect[2];
            int sendH = unbindSendRect[3];
            DialogUi.drawTextButton(sendX, sendY, unbindSendRect[4], sendW, "", true);
            String resendText = remain / 1000L + valneRen.data.TextRes.get(2846, "di_重发", null);
            Graphics.setColor(14596231);
            Graphics.drawText(resendText, sendX + (sendW - Graphics.textWidth(resendText)) / 2, sendY + (sendH - fontH) / 2, 0);
        }
        // Cancel is drawn with button image 12076 and confirm with image 10461, and each is
        // highlighted while picked.
        DialogUi.drawButton(unbindCancelRect[0], unbindCancelRect[1], unbindCancelRect[4], unbindCancelRect[2], 12076, unbindButton == UNBIND_BTN_CANCEL);
        DialogUi.drawButton(unbindConfirmRect[0], unbindConfirmRect[1], unbindConfirmRect[4], unbindConfirmRect[2], 10461, unbindButton == UNBIND_BTN_CONFIRM);
        // The unbind page has no validate step, so only the request dialogs, the report dialog and
        // the area list are drawn on top.
        if (unbindStep == UNBIND_STEP_SEND_CODE) {
            drawCodeRequest();
        } else if (unbindStep == UNBIND_STEP_VERIFY) {
            drawUseCodeRequest();
        } else if (unbindStep == UNBIND_STEP_REPORT) {
            DialogUi.drawDialog();
        } else if (unbindStep == UNBIND_STEP_AREA) {
            drawAreaList();
        }
    }

    /**
     * Resets the switch page to bind mode (switchMode 0). Its frame sits 40 px below the page top
     * and is 140 px tall, so a row of two choice boxes fits under the code field.
     */
    public static void initSwitchLayout() {
        switchStep = SWITCH_STEP_INPUT;
        switchButton = -1;
        switchPhone = "";
        switchCode = "";
        switchResendDeadline = 0L;
        switchMode = 0;
        switchAreaName = areaNames[0];
        switchAreaCode = areaCodes[0];
        int screenW = Platform.screenWidth();
        int screenH = Platform.screenHeight();
        int pageW = ImageRes.imageWidth(8505, 0);
        int pageH = ImageRes.imageHeight(8505, 0);
        int contentW = pageW - 30;
        int pageX = (screenW - pageW) / 2;
        int pageY = (screenH - pageH) / 2;
        int contentX = (pageW - contentW) / 2 + pageX;
        int frameY = pageY + 40;
        switchPageRect = new int[]{pageX, pageY, pageW, pageH};
        switchFrameRect = new int[]{contentX, frameY, contentW, 140};
        int fieldW = ImageRes.imageWidth(8550, 0);
        int fieldH = ImageRes.imageHeight(8550, 0);
        int fieldX = contentX + 120;
        int phoneY = frameY + 15;
        switchPhoneRect = new int[]{fieldX, phoneY, fieldW, fieldH};
        int codeY = phoneY + fieldH + 10;
        switchCodeRect = new int[]{fieldX, codeY, fieldW, fieldH};
        int iconW = DialogUi.getIconWidth(28);
        int iconH = DialogUi.getIconHeight(28);
        switchSendRect = new int[]{contentX + 15, (fieldH - iconH) / 2 + codeY, iconW, iconH, 28};
        switchAreaRect = new int[]{contentX + 15, phoneY, iconW, fieldH};
        int radioW = ImageRes.imageWidth(1656, 0);
        int radioH = ImageRes.imageHeight(1656, 0);
        int radioY = fieldH + codeY + 10;
        // Each choice box stores at index 4 the image drawn for the box and at index 5 the image
        // drawn on top when that mode is selected. The bind box is 50 px in from the left, and the
        // unbind box is 100 px in from the right.
        switchBindRect = new int[]{contentX + 50, radioY, radioW, radioH, 1656, 1657};
        switchUnbindRect = new int[]{contentX + contentW - 100, radioY, radioW, radioH, 1656, 1657};
        // Cancel and confirm sit 12 px below the taller 140 px frame.
        switchCancelRect = new int[]{contentX + 15, frameY + 140 + 12, DialogUi.getIconWidth(28), DialogUi.getIconHeight(28), 28};
        int confirmW = DialogUi.getIconWidth(28);
        switchConfirmRect = new int[]{contentW + contentX - confirmW - 15, 140 + frameY + 12, confirmW, DialogUi.getIconHeight(28), 28};
    }

    /**
     * Reads a short count, then that many triples of a short id, a name and a code, replacing the
     * whole area table. The layout methods, openAreaList and drawAreaList all read these arrays.
     */
    public static void loadAreaList(String reader) {
        short count = DataReader.readShort(reader);
        areaIds = new short[count];
        areaNames = new String[count];
        areaCodes = new String[count];
        for (int i = 0; i < count; i++) {
            areaIds[i] = DataReader.readShort(reader);
            areaNames[i] = DataReader.readString(reader);
            areaCodes[i] = DataReader.readString(reader);
        }
    }

    /**
     * Runs one frame of the switch page. switchMode picks the purpose of the send-code and use-code
     * requests: 1 binds the phone, 3 unbinds it.
     */
    public static int updateSwitchState() {
        if (switchStep == SWITCH_STEP_INPUT) {
            if (DialogUi.isBusy()) {
                DialogUi.updateDialog();
                return -1;
            }
            // These keys match the bind page's keys, so text typed on either page carries over to
            // the other.
            String phoneText = Input.getText(SWITCH_PHONE_KEY);
            if (!phoneText.equals("")) {
                switchPhone = phoneText;
            }
            String codeText = Input.getText(SWITCH_CODE_KEY);
            if (!codeText.equals("")) {
                switchCode = codeText;
            }
            int inputState = DialogUi.getInputState();
            // Eight controls are tested, including the two mode boxes and the area box; the first
            // hit in this order gets the focus.
            if (inputState == 0) {
                if (Input.hitTest(1, switchPhoneRect[0], switchPhoneRect[1], switchPhoneRect[2], switchPhoneRect[3])) {
                    DialogUi.setFocusRect(switchPhoneRect[0], switchPhoneRect[1], switchPhoneRect[2], switchPhoneRect[3]);
                    switchButton = 0;
                } else if (Input.hitTest(1, switchCodeRect[0], switchCodeRect[1], switchCodeRect[2], switchCodeRect[3])) {
                    DialogUi.setFocusRect(switchCodeRect[0], switchCodeRect[1], switchCodeRect[2], switchCodeRect[3]);
                    switchButton = 1;
                } else if (Input.hitTest(1, switchSendRect[0], switchSendRect[1], switchSendRect[2], switchSendRect[3])) {
                    DialogUi.setFocusRect(switchSendRect[0], switchSendRect[1], switchSendRect[2], switchSendRect[3]);
                    switchButton = 2;
                } else if (Input.hitTest(1, switchCancelRect[0], switchCancelRect[1], switchCancelRect[2], switchCancelRect[3])) {
                    DialogUi.setFocusRect(switchCancelRect[0], switchCancelRect[1], switchCancelRect[2], switchCancelRect[3]);
                    switchButton = 3;
                } else if (Input.hitTest(1, switchConfirmRect[0], switchConfirmRect[1], switchConfirmRect[2], switchConfirmRect[3])) {
                    DialogUi.setFocusRect(switchConfirmRect[0], switchConfirmRect[1], switchConfirmRect[2], switchConfirmRect[3]);
                    switchButton = 4;
                } else if (Input.hitTest(1, switchBindRect[0], switchBindRect[1], switchBindRect[2], switchBindRect[3])) {
                    DialogUi.setFocusRect(switchBindRect[0], switchBindRect[1], switchBindRect[2], switchBindRect[3]);
                    switchButton = 5;
                } else if (Input.hitTest(1, switchUnbindRect[0], switchUnbindRect[1], switchUnbindRect[2], switchUnbindRect[3])) {
                    DialogUi.setFocusRect(switchUnbindRect[0], switchUnbindRect[1], switchUnbindRect[2], switchUnbindRect[3]);
                    switchButton = 6;
                } else if (Input.hitTest(1, switchAreaRect[0], switchAreaRect[1], switchAreaRect[2], switchAreaRect[3])) {
                    DialogUi.setFocusRect(switchAreaRect[0], switchAreaRect[1], switchAreaRect[2], switchAreaRect[3]);
                    switchButton = 7;
                } else {
                    switchButton = -1;
                }
            } else if (inputState == 2) {
                if (switchButton == 0) {
                    Input.showInput(Device.getNetType() == 3 ? 1 : 0, SWITCH_PHONE_KEY,
                            valneRen.data.TextRes.get(2564, "di_手机号码", null), switchPhone, 0, 3, 16,
                            1, false);
                } else if (switchButton == 1) {
                    Input.showInput(Device.getNetType() == 3 ? 1 : 0, SWITCH_CODE_KEY,
                            valneRen.data.TextRes.get(2847, "di_标题验证码", null), switchCode, 0,
                            3, 16, 1, false);
                } else if (switchButton == 2) {
                    // Here the countdown starts when the send is issued, before any reply. The
                    // send-code step also returns to input on any result, so a failed send still
                    // waits 30 s.
                    if (switchResendDeadline < Platform.now()) {
                        String error = null;
                        if (switchPhone.equals("")) {
                            error = valneRen.data.TextRes.get(2475, "di_输入手机号码错误", null);
                        }
                        if (error != null) {
                            DialogUi.showAlert(error, 1);
                        } else {
                            Input.clearText(SWITCH_CODE_KEY);
                            switchCode = "";
                            switchResendDeadline = Platform.now() + RESEND_COOLDOWN;
                            // switchMode 1 sends purpose 3 and any other mode sends purpose 1. The
                            // mode in effect at each press decides the purpose of that request.
                            requestVerifyCode(switchMode == 1 ? 3 : 1, RequestParams.getSession(), RequestParams.getEmail(), RequestParams.getExtParam(), UserInfo.getChannelId(), UserInfo.getGameKey(), "" + UserInfo.getVersion(), UserInfo.getType(),
                                    switchAreaCode, switchPhone);
                            switchStep = SWITCH_STEP_SEND_CODE;
                        }
                    }
                } else {
                    // Cancel clears both text keys and resets input, then returns 0 at once.
                    if (switchButton == 3) {
                        Input.clearText(SWITCH_CODE_KEY);
                        Input.clearText(SWITCH_PHONE_KEY);
                        Input.reset();
                        return 0;
                    }
                    if (switchButton == 4) {
                        String error = null;
                        if (switchPhone.equals("")) {
                            error = valneRen.data.TextRes.get(2475, "di_输入手机号码错误", null);
                        } else if (switchCode.equals("")) {
                            error = valneRen.data.TextRes.get(2845, "di_输入短信验证码", null);
                        }
                        if (error != null) {
                            DialogUi.showAlert(error, 1);
                        } else {
                            String session = RequestParams.getSession();
                            String email = RequestParams.getEmail();
                            String extParam = RequestParams.getExtParam();
                            String channelId = UserInfo.getChannelId();
                            String gameKey = UserInfo.getGameKey();
                            String cVersion = "" + UserInfo.getVersion();
                            String cType = UserInfo.getType();
                            requestUseVerifyCode(switchMode == 1 ? 3 : 1, session, switchCode, email, extParam, channelId, gameKey, cVersion, cType, switchAreaCode, switchPhone);
                            switchStep = SWITCH_STEP_VERIFY;
                        }
                    } else if (switchButton == 5) {
                        // The mode boxes change only switchMode. The title, the check marks and
                        // the purpose of later requests all follow from it.
                        switchMode = 0;
                    } else if (switchButton == 6) {
                        switchMode = 1;
                    } else if (switchButton == 7) {
                        openAreaList();
                        switchStep = SWITCH_STEP_AREA;
                    }
                }
                switchButton = -1;
                Input.reset();
            }
        } else if (switchStep == SWITCH_STEP_SEND_CODE) {
            // The reply content is not checked here, because the countdown was already started
            // when the send was issued.
            if (pollCodeRequest() != null) {
                switchStep = SWITCH_STEP_INPUT;
            }
        } else if (switchStep == SWITCH_STEP_VERIFY) {
            String result = pollUseCodeRequest();
            if (result != null) {
                // The empty string means the dialog ended with no reply. Any reply whose first
                // field is not 1 also returns to input further down.
                if (result.equals("")) {
                    switchStep = SWITCH_STEP_INPUT;
                } else {
                    String[] parts = TextWrapper.splitText(result, "`");
                    if (parts.length > 0 && parts[0].equals("1")) {
                        AccountStore.savePhone(switchMode == 1 ? null : switchPhone);
                        Input.clearText(SWITCH_CODE_KEY);
                        Input.clearText(SWITCH_PHONE_KEY);
                        // Success saves the entered phone (or clears it on unbind) and ends the
                        // page at once, with no report or validate step.
                        return 1;
                    }
                    switchStep = SWITCH_STEP_INPUT;
                }
            }
        } else if (switchStep == SWITCH_STEP_AREA) {
            // The area result is decoded the same way as on the other pages: 0 closes the list,
            // and 100 + row picks a row.
            int selected = pollAreaSelection();
            if (selected == 0) {
                switchStep = SWITCH_STEP_INPUT;
            } else if (selected >= 100) {
                selected -= 100;
                if (selected >= 0 && selected < areaCodes.length) {
                    switchAreaName = areaNames[selected];
                    switchAreaCode = areaCodes[selected];
                }
                switchStep = SWITCH_STEP_INPUT;
            }
        }
        return -1;
    }

    /**
     * Draws the switch page. The title text and the checked box follow switchMode, and the request
     * dialogs or the area list are drawn on top by step.
     */
    public static void drawSwitchPage() {
        Graphics.fillRect(0, 70, 0, 0, Platform.screenWidth(), Platform.screenHeight());
        int pageX = switchPageRect[0];
        int pageY = switchPageRect[1];
        int pageW = switchPageRect[2];
        int pageH = switchPageRect[3];
        ImageRes.drawImage(8505, pageX, pageY, 0);
        DialogUi.drawFrame(5, switchFrameRect[0], switchFrameRect[1], switchFrameRect[2], switchFrameRect[3]);
        int fontH = Graphics.fontHeight();
        String title = valneRen.data.TextRes.get(2842, "di_验证手机号绑定提示", null);
        if (switchMode == 1) {
            title = valneRen.data.TextRes.get(2843, "di_验证手机号解绑提示", null);
        }
        Graphics.setColor(14596231);
        int titleX = pageX + (pageW - Graphics.textWidth(title)) / 2;
        // pageY is reused as the title's y position, 30 px below the page top.
        pageY += 30;
        Graphics.drawText(title, titleX, pageY, 0);
        int phoneX = switchPhoneRect[0];
        int phoneY = switchPhoneRect[1];
        int phoneW = switchPhoneRect[2];
        int phoneH = switchPhoneRect[3];
        ImageRes.drawImage(8550, phoneX, phoneY, 0);
        String phoneLabel = switchPhone;
        int phoneColor = GameScreen.textColors[0];
        if (switchPhone.equals("")) {
            phoneLabel = valneRen.data.TextRes.get(2844, "di_输入手机号码", null);
            phoneColor = 3158064;
        }
        Graphics.setColor(phoneColor);
        Graphics.drawText(phoneLabel, phoneX + 10, (phoneH - fontH) / 2 + phoneY, 0);
        int areaX = switchAreaRect[0];
        int areaY = switchAreaRect[1];
        int areaW = switchAreaRect[2];
        int areaH = switchAreaRect[3];
        DialogUi.drawFrame(31, areaX, areaY, areaW, areaH);
        if (switchButton == 7) {
            DialogUi.drawFrame(5, areaX, areaY, areaW, areaH);
        }
        String areaText = switchAreaCode;
        int lineH = DialogUi.getLineHeight(5);
        int textX = areaX + (areaW - DialogUi.getCharWidth(5) * (areaText.length() + 1)) / 2;
        int textY = areaY + (areaH - lineH) / 2;
        int cursorX = textX + DialogUi.drawTextCursor(17, 5, textX, textY);
        DialogUi.drawTextField(5, Platform.encodeText(areaText), areaText.length(), cursorX, textY, true);
        int codeX = switchCodeRect[0];
        int codeY = switchCodeRect[1];
        int codeW = switchCodeRect[2];
        int codeH = switchCodeRect[3];
        ImageRes.drawImage(8550, codeX, codeY, 0);
        String codeLabel = switchCode;
        int codeLabelColor = GameScreen.textColors[0];
        if (switchCode.equals("")) {
            codeLabel = valneRen.data.TextRes.get(2845, "di_输入短信验证码", null);
            codeLabelColor = 3158064;
        }
        Graphics.setColor(codeLabelColor);
        Graphics.drawText(codeLabel, codeX + 10, (codeH - fontH) / 2 + codeY, 0);
        long remain = switchResendDeadline - Platform.now();
        if (remain < 0L) {
            DialogUi.drawButton(switchSendRect[0], switchSendRect[1], switchSendRect[4], switchSendRect[2], 12075, switchButton == 2);
        } else {
            int sendX = switchSendRect[0];
            int sendY = switchSendRect[1];
            int sendW = switchSendRect[2];
            int sendH = switchSendRect[3];
            DialogUi.drawTextButton(sendX, sendY, switchSendRect[4], sendW, "", true);
            String resendText = remain / 1000L + valneRen.data.TextRes.get(2846, "di_重发", null);
            Graphics.setColor(14596231);
            Graphics.drawText(resendText, sendX + (sendW - Graphics.textWidth(resendText)) / 2, sendY + (sendH - fontH) / 2, 0);
        }
        int bindX = switchBindRect[0];
        int bindY = switchBindRect[1];
        int bindW = switchBindRect[2];
        int bindH = switchBindRect[3];
        int bindImage = switchBindRect[4];
        int bindCheckImage = switchBindRect[5];
        ImageRes.drawImage(bindImage, bindX, bindY, 0);
        // The check image is drawn 1 px in from the box's left edge, centered on its height, and
        // only for the selected mode. The label starts 3 px right of the box.
        if (switchMode == 0) {
            ImageRes.drawImage(bindCheckImage, bindX + 1, (bindH - ImageRes.imageHeight(bindCheckImage, 0)) / 2 + bindY, 0);
        }
        DialogUi.drawLabel(valneRen.data.TextRes.get(2849, "di_手机绑定", null), bindX + bindW + 3,
                bindY + (bindH - fontH) / 2, 3381657, 0, 0);
        int unbindX = switchUnbindRect[0];
        int unbindY = switchUnbindRect[1];
        int unbindW = switchUnbindRect[2];
        int unbindH = switchUnbindRect[3];
        int unbindImage = switchUnbindRect[4];
        int unbindCheckImage = switchUnbindRect[5];
        ImageRes.drawImage(unbindImage, unbindX, unbindY, 0);
        if (switchMode == 1) {
            ImageRes.drawImage(unbindCheckImage, unbindX + 1, (unbindH - ImageRes.imageHeight(unbindCheckImage, 0)) / 2 + unbindY, 0);
        }
        DialogUi.drawLabel(valneRen.data.TextRes.get(2850, "di_手机解绑", null), unbindX + unbindW + 3,
                unbindY + (unbindH - fontH) / 2, 3381657, 0, 0);
        DialogUi.drawButton(switchCancelRect[0], switchCancelRect[1], switchCancelRect[4], switchCancelRect[2], 12076, switchButton == 3);
        DialogUi.drawButton(switchConfirmRect[0], switchConfirmRect[1], switchConfirmRect[4], switchConfirmRect[2], 10461, switchButton == 4);
        if (switchStep == SWITCH_STEP_SEND_CODE) {
            drawCodeRequest();
        } else if (switchStep == SWITCH_STEP_VERIFY) {
            drawUseCodeRequest();
        } else if (switchStep == SWITCH_STEP_AREA) {
            drawAreaList();
        }
    }

    /**
     * Resets the change-password page. It stacks account, phone and code fields from 8 px below
     * the frame top, each fieldH + 10 px below the previous one. The area box sits beside the
     * phone row, and the send button beside the code row.
     */
    public static void initChangePwdLayout() {
        changePwdStep = PWD_STEP_INPUT;
        changePwdButton = -1;
        changePwdAccount = "";
        changePwdPhone = "";
        changePwdCode = "";
        changePwdResendDeadline = 0L;
        changePwdAreaName = areaNames[0];
        changePwdAreaCode = areaCodes[0];
        int screenW = Platform.screenWidth();
        int screenH = Platform.screenHeight();
        int pageW = ImageRes.imageWidth(8505, 0);
        int pageH = ImageRes.imageHeight(8505, 0);
        int contentW = pageW - 30;
        int pageX = (screenW - pageW) / 2;
        int pageY = (screenH - pageH) / 2;
        int contentX = (pageW - contentW) / 2 + pageX;
        int frameY = pageY + 40;
        changePwdPageRect = new int[]{pageX, pageY, pageW, pageH};
        changePwdFrameRect = new int[]{contentX, frameY, contentW, 140};
        int fieldW = ImageRes.imageWidth(8550, 0);
        int fieldH = ImageRes.imageHeight(8550, 0);
        int fieldX = contentX + 120;
        int accountY = frameY + 8;
        changePwdAccountRect = new int[]{fieldX, accountY, fieldW, fieldH};
        int phoneY = accountY + fieldH + 10;
        changePwdPhoneRect = new int[]{contentX + 120, phoneY, fieldW, fieldH};
        int codeY = phoneY + fieldH + 10;
        changePwdCodeRect = new int[]{fieldX, codeY, fieldW, fieldH};
        int iconW = DialogUi.getIconWidth(28);
        int iconH = DialogUi.getIconHeight(28);
        changePwdSendRect = new int[]{contentX + 15, codeY + (fieldH - iconH) / 2, iconW, iconH, 28};
        changePwdAreaRect = new int[]{contentX + 15, phoneY, iconW, fieldH};
        changePwdCancelRect = new int[]{contentX + 15, frameY + 140 + 12, DialogUi.getIconWidth(28), DialogUi.getIconHeight(28), 28};
        int confirmW = DialogUi.getIconWidth(28);
        changePwdConfirmRect = new int[]{contentW + contentX - confirmW - 15, 140 + frameY + 12, confirmW, DialogUi.getIconHeight(28), 28};
    }

    /**
     * Runs one frame of the change-password page. It returns -1 while open, 0 on cancel, and 1 as
     * soon as the code check succeeds. Requests use purpose 2 and an email built from the account.
     */
    public static int updateChangePwdState() {
        if (changePwdStep == PWD_STEP_INPUT) {
            if (DialogUi.isBusy()) {
                DialogUi.updateDialog();
                return -1;
            }
            // Each of the three fields follows the same rule as on the other pages: a non-empty
            // entry replaces the stored value, and an empty one keeps it.
            String accountText = Input.getText(CHANGE_ACCOUNT_KEY);
            Input.getText(CHANGE_ACCOUNT_KEY);
            if (!accountText.equals("")) {
                changePwdAccount = accountText;
            }
            String phoneText = Input.getText(CHANGE_PHONE_KEY);
            if (!phoneText.equals("")) {
                changePwdPhone = phoneText;
            }
            String codeText = Input.getText(CHANGE_CODE_KEY);
            if (!codeText.equals("")) {
                changePwdCode = codeText;
            }
            int inputState = DialogUi.getInputState();
            if (inputState == 0) {
                // The account field is tested first and the area box last; the first hit wins.
                if (Input.hitTest(1, changePwdAccountRect[0], changePwdAccountRect[1], changePwdAccountRect[2], changePwdAccountRect[3])) {
                    DialogUi.setFocusRect(changePwdAccountRect[0], changePwdAccountRect[1], changePwdAccountRect[2], changePwdAccountRect[3]);
                    changePwdButton = ACCOUNT_BTN_INDEX;
                } else if (Input.hitTest(1, changePwdPhoneRect[0], changePwdPhoneRect[1], changePwdPhoneRect[2], changePwdPhoneRect[3])) {
                    DialogUi.setFocusRect(changePwdPhoneRect[0], changePwdPhoneRect[1], changePwdPhoneRect[2], changePwdPhoneRect[3]);
                    changePwdButton = PHONE_BTN_INDEX;
                } else if (Input.hitTest(1, changePwdCodeRect[0], changePwdCodeRect[1], changePwdCodeRect[2], changePwdCodeRect[3])) {
                    DialogUi.setFocusRect(changePwdCodeRect[0], changePwdCodeRect[1], changePwdCodeRect[2], changePwdCodeRect[3]);
                    changePwdButton = CODE_BTN_INDEX;
                } else if (Input.hitTest(1, changePwdSendRect[0], changePwdSendRect[1], changePwdSendRect[2], changePwdSendRect[3])) {
                    DialogUi.setFocusRect(changePwdSendRect[0], changePwdSendRect[1], changePwdSendRect[2], changePwdSendRect[3]);
                    changePwdButton = SEND_BTN_INDEX;
                } else if (Input.hitTest(1, changePwdCancelRect[0], changePwdCancelRect[1], changePwdCancelRect[2], changePwdCancelRect[3])) {
                    DialogUi.setFocusRect(changePwdCancelRect[0], changePwdCancelRect[1], changePwdCancelRect[2], changePwdCancelRect[3]);
                    changePwdButton = CANCEL_BTN_INDEX;
                } else if (Input.hitTest(1, changePwdConfirmRect[0], changePwdConfirmRect[1], changePwdConfirmRect[2], changePwdConfirmRect[3])) {
                    DialogUi.setFocusRect(changePwdConfirmRect[0], changePwdConfirmRect[1], changePwdConfirmRect[2], changePwdConfirmRect[3]);
                    changePwdButton = CONFIRM_BTN_INDEX;
                } else if (Input.hitTest(1, changePwdAreaRect[0], changePwdAreaRect[1], changePwdAreaRect[2], changePwdAreaRect[3])) {
                    DialogUi.setFocusRect(changePwdAreaRect[0], changePwdAreaRect[1], changePwdAreaRect[2], changePwdAreaRect[3]);
                    changePwdButton = AREA_BTN_INDEX;
                } else {
                    changePwdButton = -1;
                }
            } else if (inputState == 2) {
                if (changePwdButton == ACCOUNT_BTN_INDEX) {
                    // The account and phone entries pass 3 as the eighth showInput argument, where
                    // the code entry passes 1, as the other pages do.
                    Input.showInput(Device.getNetType() == 3 ? 1 : 0, CHANGE_ACCOUNT_KEY,
                            valneRen.data.TextRes.get(1366, "di_账号", null), changePwdAccount, 0, 3, 16, 3, false);
                } else if (changePwdButton == PHONE_BTN_INDEX) {
                    Input.showInput(Device.getNetType() == 3 ? 1 : 0, CHANGE_PHONE_KEY,
                            valneRen.data.TextRes.get(1536, "di_标题手机号码", null),
                            changePwdPhone, 0, 3, 16, 3, false);
                } else if (changePwdButton == CODE_BTN_INDEX) {
                    Input.showInput(Device.getNetType() == 3 ? 1 : 0, CHANGE_CODE_KEY,
                            valneRen.data.TextRes.get(2847, "di_标题验证码", null), changePwdCode, 0,
                            3, 16, 1, false);
                } else if (changePwdButton == SEND_BTN_INDEX) {
                    // Send needs both an account and a phone, and reports the first one missing.
                    // It sends purpose 2 with an empty session and extParam, and an email made of
                    // the account, "@" and ServerInfo.getDomain(); for example, account player1
                    // gives "player1@" followed by the domain.
                    if (changePwdResendDeadline < Platform.now()) {
                        String error = null;
                        if (changePwdAccount.equals("")) {
                            error = valneRen.data.TextRes.get(1537, "di_标题输入账号", null);
                        } else if (changePwdPhone.equals("")) {
                            error = valneRen.data.TextRes.get(2475, "di_输入手机号码错误", null);
                        }
                        if (error != null) {
                            DialogUi.showAlert(error, 1);
                        } else {
                            Input.clearText(CHANGE_CODE_KEY);
                            changePwdCode = "";
                            requestVerifyCode(2, "", changePwdAccount + "@" + ServerInfo.getDomain(), "", UserInfo.getChannelId(), UserInfo.getGameKey(), "" + UserInfo.getVersion(), UserInfo.getType(), changePwdAreaCode, changePwdPhone);
                            changePwdStep = PWD_STEP_SEND_CODE;
                        }
                    }
                } else {
                    // Cancel clears the account and code text keys and returns 0. The phone text
                    // key is left as it is.
                    if (changePwdButton == CANCEL_BTN_INDEX) {
                        Input.clearText(CHANGE_ACCOUNT_KEY);
                        Input.clearText(CHANGE_CODE_KEY);
                        return 0;
                    }
                    // Confirm checks the account, then the phone, then the code, and alerts for
                    // the first one missing.
                    if (changePwdButton == CONFIRM_BTN_INDEX) {
                        String error = null;
                        if (changePwdAccount.equals("")) {
                            error = valneRen.data.TextRes.get(1537, "di_标题输入账号", null);
                        } else if (changePwdPhone.equals("")) {
                            error = valneRen.data.TextRes.get(2475, "di_输入手机号码错误", null);
                        } else if (changePwdCode.equals("")) {
                            error = valneRen.data.TextRes.get(2845, "di_输入短信验证码", null);
                        }
                        if (error != null) {
                            DialogUi.showAlert(error, 1);
                        } else {
                            // The use-code request takes the session from RequestParams but passes
                            // an empty extParam, with the same account-based email as the send.
                            String session = RequestParams.getSession();
                            String email = changePwdAccount + "@" + ServerInfo.getDomain();
                            String channelId = UserInfo.getChannelId();
                            String gameKey = UserInfo.getGameKey();
                            String cVersion = "" + UserInfo.getVersion();
                            String cType = UserInfo.getType();
                            requestUseVerifyCode(2, session, changePwdCode, email, "", channelId, gameKey, cVersion, cType, changePwdAreaCode, changePwdPhone);
                            changePwdStep = PWD_STEP_VERIFY;
                        }
                    } else if (changePwdButton == AREA_BTN_INDEX) {
                        openAreaList();
                        changePwdStep = PWD_STEP_AREA;
                    }
                }
                changePwdButton = -1;
                Input.reset();
            }
        } else if (changePwdStep == PWD_STEP_SEND_CODE) {
            String result = pollCodeRequest();
            if (result != null) {
                // As on the bind and unbind pages, the countdown starts only after a reply whose
                // first field is 1.
                String[] parts = TextWrapper.splitText(result, "`");
                if (parts != null && parts.length >= 1 && parts[0].equals("1")) {
                    changePwdResendDeadline = Platform.now() + RESEND_COOLDOWN;
                }
                changePwdStep = PWD_STEP_INPUT;
            }
        } else if (changePwdStep == PWD_STEP_VERIFY) {
            String result = pollUseCodeRequest();
            if (result != null) {
                if (result.equals("")) {
                    changePwdStep = PWD_STEP_INPUT;
                } else {
                    String[] parts = TextWrapper.splitText(result, "`");
                    // On success the stored phone is cleared, the account and code keys are
                    // emptied, and the page returns 1 at once.
                    if (parts.length > 0 && parts[0].equals("1")) {
                        AccountStore.savePhone(null);
                        Input.clearText(CHANGE_ACCOUNT_KEY);
                        Input.clearText(CHANGE_CODE_KEY);
                        return 1;
                    }
                    changePwdStep = PWD_STEP_INPUT;
                }
            }
        } else if (changePwdStep == PWD_STEP_AREA) {
            // The area result is decoded the same way as on the other pages: 0 closes the list,
            // and 100 + row picks a row.
            int selected = pollAreaSelection();
            if (selected == 0) {
                changePwdStep = PWD_STEP_INPUT;
            } else if (selected >= 100) {
                selected -= 100;
                if (selected >= 0 && selected < areaCodes.length) {
                    changePwdAreaName = areaNames[selected];
                    changePwdAreaCode = areaCodes[selected];
                }
                changePwdStep = PWD_STEP_INPUT;
            }
        }
        return -1;
    }

    /**
     * Draws the change-password page: the account, phone and code fields, the area box and the
     * buttons, then the request dialogs or the area list by step.
     */
    public static void drawChangePwdPage() {
        Graphics.fillRect(0, 70, 0, 0, Platform.screenWidth(), Platform.screenHeight());
        int pageX = changePwdPageRect[0];
        int pageY = changePwdPageRect[1];
        int pageW = changePwdPageRect[2];
        int pageH = changePwdPageRect[3];
        ImageRes.drawImage(8505, pageX, pageY, 0);
        DialogUi.drawFrame(5, changePwdFrameRect[0], changePwdFrameRect[1], changePwdFrameRect[2], changePwdFrameRect[3]);
        int fontH = Graphics.fontHeight();
        String title = valneRen.data.TextRes.get(2851, "di_点击获取验证码提示", null);
        Graphics.setColor(14596231);
        // The title is centered vertically in the gap between the page top and the frame top. For
        // example, a 40 px gap and a 20 px font give pageY + 10.
        Graphics.drawText(title, pageX + (pageW - Graphics.textWidth(title)) / 2, pageY + (changePwdFrameRect[1] - pageY - fontH) / 2, 0);
        int accountX = changePwdAccountRect[0];
        int accountY = changePwdAccountRect[1];
        int accountW = changePwdAccountRect[2];
        int accountH = changePwdAccountRect[3];
        ImageRes.drawImage(8550, accountX, accountY, 0);
        String accountLabel = changePwdAccount;
        int accountColor = GameScreen.textColors[0];
        if (changePwdAccount.equals("")) {
            accountLabel = valneRen.data.TextRes.get(1537, "di_标题输入账号", null);
            accountColor = 3158064;
        }
        Graphics.setColor(accountColor);
        Graphics.drawText(accountLabel, accountX + 10, (accountH - fontH) / 2 + accountY, 0);
        // Image 8655 is drawn 5 px left of the account field and centered on its height.
        ImageRes.drawImage(8655, accountX - ImageRes.imageWidth(8655, 0) - 5, (accountH - ImageRes.imageHeight(8655, 0)) / 2 + accountY, 0);
        int phoneX = changePwdPhoneRect[0];
        int phoneY = changePwdPhoneRect[1];
        int phoneW = changePwdPhoneRect[2];
        int phoneH = changePwdPhoneRect[3];
        ImageRes.drawImage(8550, phoneX, phoneY, 0);
        String phoneLabel = changePwdPhone;
        int phoneColor = GameScreen.textColors[0];
        if (changePwdPhone.equals("")) {
            phoneLabel = valneRen.data.TextRes.get(2844, "di_输入手机号码", null);
            phoneColor = 3158064;
        }
        Graphics.setColor(phoneColor);
        Graphics.drawText(phoneLabel, phoneX + 10, (phoneH - fontH) / 2 + phoneY, 0);
        int areaX = changePwdAreaRect[0];
        int areaY = changePwdAreaRect[1];
        int areaW = changePwdAreaRect[2];
        int areaH = changePwdAreaRect[3];
        DialogUi.drawFrame(31, areaX, areaY, areaW, areaH);
        if (changePwdButton == AREA_BTN_INDEX) {
            DialogUi.drawFrame(5, areaX, areaY, areaW, areaH);
        }
        String areaText = changePwdAreaCode;
        int lineH = DialogUi.getLineHeight(5);
        int textX = areaX + (areaW - DialogUi.getCharWidth(5) * (areaText.length() + 1)) / 2;
        int textY = areaY + (areaH - lineH) / 2;
        int cursorX = textX + DialogUi.drawTextCursor(17, 5, textX, textY);
        DialogUi.drawTextField(5, Platform.encodeText(areaText), areaText.length(), cursorX, textY, true);
        int codeX = changePwdCodeRect[0];
        int codeY = changePwdCodeRect[1];
        int codeW = changePwdCodeRect[2];
        int codeH = changePwdCodeRect[3];
        ImageRes.drawImage(8550, codeX, codeY, 0);
        String codeLabel = changePwdCode;
        int codeLabelColor = GameScreen.textColors[0];
        if (changePwdCode.equals("")) {
            codeLabel = valneRen.data.TextRes.get(2845, "di_输入短信验证码", null);
            codeLabelColor = 3158064;
        }
        Graphics.setColor(codeLabelColor);
        Graphics.drawText(codeLabel, codeX + 10, (codeH - fontH) / 2 + codeY, 0);
        long remain = changePwdResendDeadline - Platform.now();
        if (remain < 0L) {
            DialogUi.drawButton(changePwdSendRect[0], changePwdSendRect[1], changePwdSendRect[4], changePwdSendRect[2], 12075, changePwdButton == SEND_BTN_INDEX);
        } else {
            int sendX = changePwdSendRect[0];
            int sendY = changePwdSendRect[1];
            int sendW = changePwdSendRect[2];
            int sendH = changePwdSendRect[3];
            DialogUi.drawTextButton(sendX, sendY, changePwdSendRect[4], sendW, "", true);
            String resendText = remain / 1000L + valneRen.data.TextRes.get(2846, "di_重发", null);
            Graphics.setColor(14596231);
            Graphics.drawText(resendText, sendX + (sendW - Graphics.textWidth(resendText)) / 2, sendY + (sendH - fontH) / 2, 0);
        }
        DialogUi.drawButton(changePwdCancelRect[0], changePwdCancelRect[1], changePwdCancelRect[4], changePwdCancelRect[2], 12076, changePwdButton == CANCEL_BTN_INDEX);
        DialogUi.drawButton(changePwdConfirmRect[0], changePwdConfirmRect[1], changePwdConfirmRect[4], changePwdConfirmRect[2], 10461, changePwdButton == CONFIRM_BTN_INDEX);
        if (changePwdStep == PWD_STEP_SEND_CODE) {
            drawCodeRequest();
        } else if (changePwdStep == PWD_STEP_VERIFY) {
            drawUseCodeRequest();
        } else if (changePwdStep == PWD_STEP_AREA) {
            drawAreaList();
        }
    }

    /**
     * Builds a 400x240 box centered on the screen and sets the list panel 10 px inside it at
     * 380x220. It adds one 36 px row per area name, scrolls to the top, and clears the picked row
     * and the gesture tracking. With no area table loaded, the list has no rows.
     */
    private static void openAreaList() {
        int x = (Platform.screenWidth() - 400) / 2;
        int y = (Platform.screenHeight() - 240) / 2;
        areaListRect = new int[]{x, y, 400, 240};
        short[] rect = new short[]{(short) (x + 10), (short) (y + 10), 380, 220};
        valneRen.game.comUI.ListPanel.reset(AREA_LIST_KEY);
        valneRen.game.comUI.ListPanel.setBounds(AREA_LIST_KEY, rect);
        if (areaNames != null) {
            valneRen.game.comUI.ListPanel.begin(AREA_LIST_KEY);
            for (int row = 0; row < areaNames.length; row++) {
                valneRen.game.comUI.ListPanel.addRow(AREA_LIST_KEY, 36);
            }
        }
        valneRen.game.comUI.ListPanel.setScrollOffset(AREA_LIST_KEY, 0);
        areaSelectedIndex = -1;
        areaLastX = -1;
        areaLastY = -1;
    }

    // Returns 0 to close the list, 100 + row once a row is chosen, -1 otherwise.
    private static int pollAreaSelection() {
        // A negative x from Input.getX() is treated as no pointer. lastX and lastY keep the
        // position recorded before this frame's update.
        int touchX = Input.getX();
        int touchY = Input.getY();
        int lastX = areaLastX;
        int lastY = areaLastY;
        int gestureEnded;
        // The first frame with a pointer records its position. The first frame without one, after
        // a recorded position, marks the gesture as ended and clears the record. For example, a
        // touch at (50, 60) followed by no pointer gives gestureEnded = 1 with lastX 50 and lastY
        // 60.
        if (areaLastX == -1) {
            if (touchX >= 0) {
                areaLastX = touchX;
                areaLastY = touchY;
                gestureEnded = 0;
            } else {
                gestureEnded = 0;
            }
        } else if (touchX < 0) {
            areaLastX = -1;
            areaLastY = -1;
            gestureEnded = 1;
        } else {
            gestureEnded = 0;
        }
        int inputState = DialogUi.getInputState();
        // In state 0 the pick is recomputed every frame from the list event. An event code of -100
        // or less encodes a row; for example, -103 gives row 3.
        if (inputState == 0) {
            areaSelectedIndex = -1;
            if (valneRen.game.comUI.ListPanel.rowCount(AREA_LIST_KEY) > 0) {
                int eventCode = valneRen.game.comUI.ListPanel.getEvent(AREA_LIST_KEY, 2);
                if (eventCode <= -100) {
                    areaSelectedIndex = -eventCode - 100;
                }
            }
            int listX = areaListRect[0];
            int listY = areaListRect[1];
            int listW = areaListRect[2];
            int listH = areaListRect[3];
            // A release inside the box clears the recorded y, so a gesture still being tracked
            // later reaches the close test with lastY = -1 and fails the lastY >= 0 check.
            if (Input.isReleased(1, listX, listY, listW, listH)) {
                areaLastY = -1;
            }
            // When a gesture that began at a recorded point ends and trackDrag returns 1 for it
            // against the list box, 0 is returned and the caller closes the list.
            if (gestureEnded != 0 && lastY >= 0 && Platform.trackDrag(lastX, lastY, 5, 5, listX, listY, listW, listH) == 1) {
                return 0;
            }
        } else if (inputState == 2 && areaSelectedIndex >= 0) {
            return areaSelectedIndex + 100;
        }
        return -1;
    }

    /**
     * Draws the list frame, then each visible row clipped to the panel bounds. The row under
     * areaSelectedIndex is highlighted.
     */
    private static void drawAreaList() {
        int pad = GameScreen.itemPad;
        DialogUi.drawFrame(22, areaListRect[0], areaListRect[1], areaListRect[2], areaListRect[3]);
        int count = valneRen.game.comUI.ListPanel.rowCount(AREA_LIST_KEY);
        if (count > 0) {
            short[] bounds = valneRen.game.comUI.ListPanel.getBounds(AREA_LIST_KEY);
            short left = bounds[0];
            short top = bounds[1];
            short width = bounds[2];
            short height = bounds[3];
            short scrollY = bounds[4];
            int[] savedClip = Graphics.saveClip();
            Graphics.setClip(left, top, width, height);
            // Every row gets the same height: bounds[5] divided by the row count, minus 2 px.
            int rowH = bounds[5] / valneRen.game.comUI.ListPanel.rowCount(AREA_LIST_KEY) - 2;
            int areaCount = areaNames.length;
            for (int row = 0; row < count && row < areaCount; row++) {
                // rowY is the row's offset minus the scroll position. A row is drawn only when
                // some part of it lies between 0 and the panel height.
                int rowY = valneRen.game.comUI.ListPanel.rowOffset(AREA_LIST_KEY, row) - scrollY;
                if (rowY < height && rowY + rowH > 0) {
                    int drawY = rowY + top;
                    DialogUi.drawFrame(10, left, drawY, width, rowH);
                    if (areaSelectedIndex == row) {
                        DialogUi.drawFrame(5, left, drawY, width, rowH);
                    }
                    Graphics.setColor(13421772);
                    // Each row shows the area name, a plus sign and the area code, centered across
                    // the row.
                    String label = areaNames[row] + "+" + areaCodes[row];
                    Graphics.drawText(label, (width - Graphics.textWidth(label)) / 2 + left, drawY + (rowH - pad) / 2, 0);
                }
            }
            // The saved clip is restored so that later drawing is not limited to the list panel.
            Graphics.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
        }
    }

    /**
     * Returns null while waiting, the empty string once the dialog ends with no usable reply or
     * after a failure message is dismissed, and the reply text after a success. Callers go back to
     * input on any non-null result.
     */
    private static String pollCodeRequest() {
        String result = null;
        if (codeRequestState == 0) {
            if (DialogUi.updateDialog() >= 0) {
                result = "";
            } else if (codeResponse != null) {
                String[] parts = TextWrapper.splitText(codeResponse, "`");
                // On success an alert is shown and the reply is returned at once, while
                // codeRequestState stays 0.
                if (parts[0].equals("1")) {
                    DialogUi.showAlert(valneRen.data.TextRes.get(317, "di_提示请求成功", null), 1);
                    DialogUi.setTouchable(false);
                    result = codeResponse;
                } else {
                    String failText = valneRen.data.TextRes.get(703, "di_提示请求失败", null);
                    // On failure the server's second field is shown, or the fallback text when
                    // there is none. State 1 then waits for the message to close before returning
                    // the empty string, which leads no caller to start the countdown.
                    DialogUi.showMessage(parts.length > 1 ? parts[1] : failText, 1);
                    DialogUi.setTouchable(false);
                    codeRequestState = 1;
                }
            }
        } else if (codeRequestState == 1 && DialogUi.updateDialog() >= 0) {
            result = "";
        }
        return result;
    }

    /**
     * Draws the dialog only while a send-code request is waiting or showing its failure message.
     * Before the first request (state -1) nothing is drawn.
     */
    private static void drawCodeRequest() {
        if (codeRequestState == 0) {
            DialogUi.drawDialog();
        } else if (codeRequestState == 1) {
            DialogUi.drawDialog();
        }
    }

    /**
     * Returns null while waiting, the empty string when the loading dialog ends first, and
     * otherwise the reply text. For example, "1" shows a success alert and is returned at once,
     * "1`text" shows text and is returned once the message closes, "0`text" does the same and ends
     * as a failure, and "0" shows a failure alert.
     */
    private static String pollUseCodeRequest() {
        String result = null;
        if (useCodeRequestState == 0) {
            if (DialogUi.updateDialog() >= 0) {
                result = "";
            } else if (useCodeResponse != null) {
                String[] parts = TextWrapper.splitText(useCodeResponse, "`");
                int count = parts.length;
                if (count > 0 && parts[0].equals("1")) {
                    if (count > 1) {
                        DialogUi.showMessage(parts[1], 1);
                        DialogUi.setTouchable(false);
                        useCodeRequestState = 1;
                    } else {
                        DialogUi.showAlert(valneRen.data.TextRes.get(574, "di_提示操作成功", null), 1);
                        result = useCodeResponse;
                    }
                } else if (count > 1) {
                    DialogUi.showMessage(parts[1], 1);
                    DialogUi.setTouchable(false);
                    useCodeRequestState = 1;
                } else {
                    DialogUi.showAlert(valneRen.data.TextRes.get(558, "di_提示操作失败", null), 1);
                    result = useCodeResponse;
                }
            }
        } else if (useCodeRequestState == 1 && DialogUi.updateDialog() >= 0) {
            // After a message closes, the stored reply is returned as it is. A success whose reply
            // carried a message therefore still reaches the caller as a success.
            result = useCodeResponse;
        }
        return result;
    }

    /**
     * Empties the send-code slot before sending request 31, so a new reply can be told apart from
     * the last one.
     */
    private static void sendCodeRequest(String url) {
        codeRequestTime = Platform.now();
        codeResponseTime = 0L;
        codeResponse = null;
        RequestParams.send(31, url);
    }

    /**
     * Empties the use-code slot before sending request 32, for the same reason.
     */
    private static void sendUseCodeRequest(String url) {
        useCodeRequestTime = Platform.now();
        useCodeResponseTime = 0L;
        useCodeResponse = null;
        RequestParams.send(32, url);
    }

    /**
     * Draws the dialog only while a use-code request is waiting or showing a server message.
     * Before the first request (state -1) nothing is drawn.
     */
    private static void drawUseCodeRequest() {
        if (useCodeRequestState == 0) {
            DialogUi.drawDialog();
        } else if (useCodeRequestState == 1) {
            DialogUi.drawDialog();
        }
    }

    /**
     * Zeroes reportResponseTime so that only a reply to this report ends the report step, then
     * sends CommandCodes.CODE_25220 with a single zero byte as its body.
     */
    private static void reportBindEvent() {
        reportRequestTime = Platform.now();
        reportResponseTime = 0L;
        PacketSender.send(CommandCodes.CODE_25220, new byte[]{0});
    }
}
