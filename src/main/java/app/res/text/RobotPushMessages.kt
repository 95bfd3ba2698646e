package app.res.text

import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean

/**
 * 机器人推送消息内容
 */
object RobotPushMessages {

// 无操作
@JvmStatic
val noMessage = 0 to ""

// 安装尘盒
val installDustBin = 1 to "安装尘盒"
// 安装拖布
val installMop = 2 to "安装拖布"
// 清理主轮
val cleanMainWheel = 3 to "清理主轮"
// 清理边刷
val cleanSideBrush = 4 to "清理边刷"
// 清理沿墙传感器
val cleanWallSensor = 5 to "清理沿墙传感器"
// 调整缓冲防撞板
val adjustBumper = 6 to "调整缓冲防撞板"
// 清理悬崖传感器
val cleanCliffSensor = 7 to "清理悬崖传感器"
// 清理雷达区域
val cleanLidarArea = 8 to "清理雷达区域"
// 清理机器人回充传感器
val cleanDockSensor = 9 to "清理机器人回充传感器"
// 清理基站回充传感器
val cleanBaseDockSensor = 10 to "清理基站回充传感器"
// 尘盒与海帕维护
val maintainDustAndFilter = 11 to "尘盒与海帕维护"
// 清理充电接触区域
val cleanChargeContacts = 12 to "清理充电接触区域"
// 安装集尘袋
val installDustBag = 13 to "安装集尘袋"
// 更换集尘袋
val replaceDustBag = 14 to "更换集尘袋"
// 安装基站水箱
val installWaterTank = 15 to "安装基站水箱"
// 关闭基站上盖
val closeBaseLid = 16 to "关闭基站上盖"
// 清理基站抽水口
val cleanPumpInlet = 17 to "清理基站抽水口"
// 清理地毯传感器
val cleanCarpetSensor = 18 to "清理地毯传感器"
// 清理红外避障传感器
val cleanInfraredSensor = 19 to "清理红外避障传感器"
// 按压拖布
val pressMop = 20 to "按压拖布"
// 转动拖布
val rotateMop = 21 to "转动拖布"

// 安装底盘
val installBasePlate = 22 to "安装底盘"
// 安装清洁槽托盘
val installCleanSlotTray = 23 to "安装清洁槽托盘"

//region 耗材过期

// 边刷即将失效
val sideBrushExpiring = 24 to ""
// 海帕即将失效
val filterExpiring = 25 to ""
// 拖布即将失效
val mopExpiring = 26 to ""

//endregion

//region 长时间未维护

// 机器人尘盒长时间未清理
val dustBinNeglected = 27 to ""
// 基站清洁槽长时间未清洗
val cleanSlotNeglected = 28 to ""

//endregion

//region 机器人卡住

// 机器人卡住
val robotStuck = 29 to ""

//endregion

// bean类型
val messageBeans: Map<Int, RobotPushMsgBean> = mapOf(
    1 to RobotPushMsgBean(1, "", "", 5, 0),
    // 清扫结束
    2 to RobotPushMsgBean(2, "清扫已结束，正在返回基站", "本次清扫面积%dm²，时长%dmin", 2, 1, RobotStateCodes.cleanFinishedReturn, noMessage),
    // 电量不足
    3 to RobotPushMsgBean(3, "电量不足，正在返回基站", "", 2, 1, RobotStateCodes.lowBatteryReturn, noMessage),
    // 电量不足
    4 to RobotPushMsgBean(4, "电量不足，正在返回基站", "电量充足后将继续执行未完成的清扫", 2, 1, RobotStateCodes.lowBatteryReturn, noMessage),
    // 成功回到基站，开始充电啦
    5 to RobotPushMsgBean(5, "成功回到基站，开始充电啦", "本次清扫面积%dm²，时长%dmin", 2, 1, RobotStateCodes.cleanRecharge, noMessage),
    // 成功回到基站，开始充电啦
    6 to RobotPushMsgBean(6, "成功回到基站，开始充电啦", "电量充足（%d%%）后将继续执行未完成的清扫", 2, 1, RobotStateCodes.cleanRecharge, noMessage),
    // 成功回到基站，开始充电啦
    7 to RobotPushMsgBean(7, "成功回到基站，开始充电啦", "", 2, 1, RobotStateCodes.cleanRecharge, noMessage),
    // 充电完成，将继续未完成的清扫
    8 to RobotPushMsgBean(8, "充电完成，将继续未完成的清扫", "", 2, 1, RobotStateCodes.rechargeComplete, noMessage),
    // 返回基站失败，未找到基站
    10 to RobotPushMsgBean(10, "返回基站失败，未找到基站", "请手动将扫地机器人放回基站", 4, 1, RobotStateCodes.baseError, noMessage),
    // 电量不足
    11 to RobotPushMsgBean(11, "电量不足", "请让扫地机器人补充一会儿能量，待电量超过20%再开始清扫。", 0, 1),
    // 电量不足
    12 to RobotPushMsgBean(12, "电量不足", "请让扫地机器人补充一会儿能量，待电量超过20%再开始清扫。", 0, 1),
    // 返回基站路线被阻挡，返回失败
    13 to RobotPushMsgBean(13, "返回基站路线被阻挡，返回失败", "请清理障碍物，并将扫地机器人放回基站", 4, 1, RobotStateCodes.baseError, noMessage),
    // 上次清扫时间：%s
    14 to RobotPushMsgBean(14, "上次清扫时间：%s", "清扫面积%d㎡，时长%dmin", 2, 2, RobotStateCodes.cleanFinishedReturn, noMessage),
    // 检测到新环境，已开始清扫
    15 to RobotPushMsgBean(15, "检测到新环境，已开始清扫", "请确保扫地机器人和基站在同一楼层", 2, 2, RobotStateCodes.rechargeComplete, noMessage),
    // 扫地机似乎不在这张地图环境里
    16 to RobotPushMsgBean(16, "扫地机似乎不在这张地图环境里。请先将扫地机器人搬运到对应的环境里，再开始区域或选框清扫。", "", 0, 2),
    // 清扫已结束，30s后自动返回基站
    17 to RobotPushMsgBean(17, "清扫已结束，30s后自动返回基站", "本次清扫面积%dm²，时长%dmin", 2, 2, RobotStateCodes.cleanFinishedReturn, noMessage),
    // 尘盒未安装，无法启动
    19 to RobotPushMsgBean(19, "尘盒未安装，无法启动", "请检查尘盒是否安装到位 >", 3, 3, RobotStateCodes.robotError, installDustBin),
    // 尘盒已经满了，返回集尘中
    20 to RobotPushMsgBean(20, "尘盒已经满了，返回集尘中", "集尘结束后将继续执行未完成的清扫", 2, 3, RobotStateCodes.dustCollecting, noMessage),
    // 拖布未安装，无法拖地
    21 to RobotPushMsgBean(21, "拖布未安装，无法拖地", "请安装拖布 >", 3, 3, RobotStateCodes.robotError, installMop),
    // 尘盒异常，清扫已暂停
    22 to RobotPushMsgBean(22, "尘盒异常，清扫已暂停", "请检查尘盒是否安装到位 >", 4, 3, RobotStateCodes.robotError, installDustBin),
    // 拖布异常
    23 to RobotPushMsgBean(23, "拖布异常", "请安装好拖布 >", 3, 3, RobotStateCodes.robotError, installMop),
    // 拖布异常，无法拖地，清扫已终止
    24 to RobotPushMsgBean(24, "拖布异常，无法拖地，清扫已终止", "如需拖地，请安装好拖布 >", 4, 3, RobotStateCodes.robotError, installMop),
    // 主轮卡住
    25 to RobotPushMsgBean(25, "主轮卡住", "请清理主轮周围的缠绕物 >", 4, 4, RobotStateCodes.robotError, cleanMainWheel),
    // 边刷卡住
    26 to RobotPushMsgBean(26, "边刷卡住", "请清理边刷周围的缠绕物 >", 4, 4, RobotStateCodes.robotError, cleanSideBrush),
    // 主轮异常
    27 to RobotPushMsgBean(27, "主轮异常", "请检查扫地机器人", 4, 4, RobotStateCodes.robotError, noMessage),
    // 边刷异常
    28 to RobotPushMsgBean(28, "边刷异常", "请检查扫地机器人", 4, 4, RobotStateCodes.robotError, noMessage),
    // 扫地机器人风机异常
    29 to RobotPushMsgBean(29, "扫地机器人风机异常", "请将底部开关先拨到“关闭”，再重新拨到“开启”", 4, 4, RobotStateCodes.robotError, noMessage),
    // 扫地机器人卡住
    30 to RobotPushMsgBean(30, "扫地机器人卡住", "请清理周围物品，或搬到空旷处。您也可设置禁区/虚拟墙使机器人避开此区域。去设置 >", 4, 5, RobotStateCodes.robotError, robotStuck, "去设置 >"),
    // 扫地机器人处于斜坡，无法启动
    31 to RobotPushMsgBean(31, "扫地机器人处于斜坡，无法启动", "请置于水平地面再启动", 4, 5, RobotStateCodes.robotError, noMessage),
    // 沿墙传感器异常
    32 to RobotPushMsgBean(32, "沿墙传感器异常", "请擦拭机器人侧面的沿墙传感器 >", 4, 5, RobotStateCodes.robotError, cleanWallSensor),
    // 碰撞传感器异常
    33 to RobotPushMsgBean(33, "碰撞传感器异常", "请轻拍机器人外壳的缓冲防撞板 >", 4, 5, RobotStateCodes.robotError, adjustBumper),
    // 悬崖传感器异常
    34 to RobotPushMsgBean(34, "悬崖传感器异常", "请擦拭机器人底部悬崖传感器 >", 4, 5, RobotStateCodes.robotError, cleanCliffSensor),
    // 雷达上盖卡住
    35 to RobotPushMsgBean(35, "雷达上盖卡住", "请及时移除机器人顶部外物 >", 4, 5, RobotStateCodes.robotError, cleanLidarArea),
    // 扫地机器人悬空，无法启动
    36 to RobotPushMsgBean(36, "扫地机器人悬空，无法启动", "请置于水平地面再启动", 4, 5, RobotStateCodes.robotError, noMessage),
    // 该区域已设置禁区，扫地机器人无法到达。
    37 to RobotPushMsgBean(37, "该区域已设置禁区，扫地机器人无法到达。", "", 0, 5),
    // 扫地机器人处于禁区/虚拟墙，无法启动
    38 to RobotPushMsgBean(38, "扫地机器人处于禁区/虚拟墙，无法启动", "请搬离禁区/虚拟墙后再启动", 4, 5, RobotStateCodes.robotError, noMessage),
    // 雷达异常
    39 to RobotPushMsgBean(39, "雷达异常", "请确认机器人顶部雷达无遮挡 >", 4, 5, RobotStateCodes.robotError, cleanLidarArea),
    // 扫地机器人水泵异常
    40 to RobotPushMsgBean(40, "扫地机器人水泵异常", "请将底部开关先拨到“关闭”，再拨到“开启”", 3, 5, RobotStateCodes.robotError, noMessage),
    // 机器人回充传感器异常
    41 to RobotPushMsgBean(41, "机器人回充传感器异常", "请擦拭机器人的回充传感器 >", 4, 5, RobotStateCodes.robotError, cleanDockSensor),
    // 基站回充传感器异常
    42 to RobotPushMsgBean(42, "基站回充传感器异常", "请擦拭基站上的回充传感器或移除遮挡物 >", 4, 5, RobotStateCodes.baseError, cleanBaseDockSensor),
    // 扫地机器人海帕堵塞
    43 to RobotPushMsgBean(43, "扫地机器人海帕堵塞", "请清理尘盒和海帕 >", 4, 5, RobotStateCodes.robotError, maintainDustAndFilter),
    // 充电异常
    44 to RobotPushMsgBean(44, "充电异常", "请擦拭扫地机器人与基站的接触区域 >", 4, 5, RobotStateCodes.robotError, cleanChargeContacts),
    // 机器人电池温度异常，已暂停工作
    45 to RobotPushMsgBean(45, "机器人电池温度异常，已暂停工作", "请等待机器人自然降温", 4, 5, RobotStateCodes.robotError, noMessage),
    // 已进入儿童锁状态
    46 to RobotPushMsgBean(46, "已进入儿童锁状态", "其他按键已被锁定，长按儿童锁按键3秒可解锁", 3, 6, RobotStateCodes.childLock, noMessage),
    // 边刷即将失效
    47 to RobotPushMsgBean(47, "边刷即将失效", "请及时更换并更新统计数据 >", 3, 7, RobotStateCodes.robotError, sideBrushExpiring),
    // 海帕即将失效
    48 to RobotPushMsgBean(48, "海帕即将失效", "请及时更换并更新统计数据 >", 3, 7, RobotStateCodes.robotError, filterExpiring),
    // 是否保存新地图
    50 to RobotPushMsgBean(50, "是否保存新地图", "", 0, 9),
    // 地图数量已达上限
    51 to RobotPushMsgBean(51, "地图数量已达上限，是否保存新地图？如点击“保存”，请选择新地图要覆盖哪一张旧地图。", "", 0, 9),
    52 to RobotPushMsgBean(52, "", "", 5, 10),
    53 to RobotPushMsgBean(53, "", "", 5, 10),
    54 to RobotPushMsgBean(54, "", "", 5, 10),
    // 扫地机器人无法到达目标地点
    55 to RobotPushMsgBean(55, "扫地机器人无法到达目标地点。", "", 0, 11),
    // 已切换地图
    56 to RobotPushMsgBean(56, "已切换地图", "", 1, 11),
    // 已到达目标地点
    57 to RobotPushMsgBean(57, "已到达目标地点", "", 1, 11),
    // 扫地机器人定位失败，请重试。
    58 to RobotPushMsgBean(58, "扫地机器人定位失败，请重试。", "", 0, 11),
    // 快速建图已结束，正在返回基站
    59 to RobotPushMsgBean(59, "快速建图已结束，正在返回基站", "", 2, 12, RobotStateCodes.mapBuildReturn, noMessage),
    // 请待扫地机器人回到基站再操作
    60 to RobotPushMsgBean(60, "请待扫地机器人回到基站再操作", "", 1, 13),
    // 断点续扫集尘中
    61 to RobotPushMsgBean(61, "断点续扫集尘中", "集尘结束后将继续执行未完成的清扫", 2, 14, RobotStateCodes.dustCollecting, noMessage),
    // 请待集尘结束后再操作
    62 to RobotPushMsgBean(62, "请待集尘结束后再操作", "", 1, 14),
    // 请待集尘结束后再操作
    63 to RobotPushMsgBean(63, "请待集尘结束后再操作", "", 1, 14),
    // 集尘袋未安装
    64 to RobotPushMsgBean(64, "集尘袋未安装", "请检查集尘袋是否安装到位 >", 3, 14, RobotStateCodes.baseError, installDustBag),
    // 集尘袋已满
    65 to RobotPushMsgBean(65, "集尘袋已满", "查看详情 >", 3, 14, RobotStateCodes.baseError, replaceDustBag),
    // 基站风机异常
    66 to RobotPushMsgBean(66, "基站风机异常", "请检查基站是否漏气", 3, 14, RobotStateCodes.baseError, noMessage),
    // 请安装集尘袋
    67 to RobotPushMsgBean(67, "请安装集尘袋", "", 1, 14),
    // 集尘袋已满，请及时更换
    68 to RobotPushMsgBean(68, "集尘袋已满，请及时更换", "", 1, 14),
    // 集尘袋已被取出，请检查集尘袋是否安装到位。
    69 to RobotPushMsgBean(69, "集尘袋已被取出，请检查集尘袋是否安装到位。", "", 0, 14),
    // 集尘袋已满，请更换集尘袋。
    70 to RobotPushMsgBean(70, "集尘袋已满，请更换集尘袋。", "", 0, 14),
    // 基站风机异常，请检查基站是否漏气。
    71 to RobotPushMsgBean(71, "基站风机异常，请检查基站是否漏气。", "", 0, 14),
    // 基站水箱污水已满
    72 to RobotPushMsgBean(72, "基站水箱污水已满", "请倒掉污水，装满清水", 3, 15, RobotStateCodes.waterTankState, noMessage),
    // 基站水箱清水不足，请加水
    73 to RobotPushMsgBean(73, "基站水箱清水不足，请加水", "", 3, 15, RobotStateCodes.waterTankState, noMessage),
    // 基站水箱未安装
    74 to RobotPushMsgBean(74, "基站水箱未安装", "请安装水箱 >", 3, 15, RobotStateCodes.baseError, installWaterTank),
    // 请安装拖布
    75 to RobotPushMsgBean(75, "请安装拖布", "", 1, 16),
    // 请向水箱加清水，并安装水箱
    76 to RobotPushMsgBean(76, "请向水箱加清水，并安装水箱", "", 1, 16),
    // 请向水箱加清水
    77 to RobotPushMsgBean(77, "请向水箱加清水", "", 1, 16),
    // 请处理水箱，倒掉污水，装满清水
    78 to RobotPushMsgBean(78, "请处理水箱，倒掉污水，装满清水", "", 1, 16),

    // 请待清洗拖布结束后再操作
    80 to RobotPushMsgBean(80, "请待清洗拖布结束后再操作", "", 1, 16),
    // 返回基站清洗拖布
    81 to RobotPushMsgBean(81, "返回基站清洗拖布", "拖布清洗完成后将继续执行未完成的清扫", 2, 16, RobotStateCodes.mopWashing, noMessage),
    // 正在清洗拖布
    82 to RobotPushMsgBean(82, "正在清洗拖布", "拖布清洗完成后将自动开始清扫", 2, 16, RobotStateCodes.mopWashing, noMessage),
    // 机器人离开基站
    83 to RobotPushMsgBean(83, "机器人离开基站，拖布清洗已终止", "请待机器人返回基站后再清洗拖布", 3, 16, RobotStateCodes.baseError, noMessage),
    // 基站水箱被取出
    84 to RobotPushMsgBean(84, "基站水箱被取出，拖布清洗已暂停", "请安装好水箱后再清洗拖布 >", 3, 16, RobotStateCodes.baseError, installWaterTank),
    // 基站水箱污水已满
    85 to RobotPushMsgBean(85, "基站水箱污水已满，拖布清洗已暂停", "请倒掉污水，装满清水", 3, 16, RobotStateCodes.waterTankState, noMessage),
    // 基站水箱清水不足
    86 to RobotPushMsgBean(86, "基站水箱清水不足，拖布清洗已暂停", "请向水箱中加清水", 3, 16, RobotStateCodes.waterTankState, noMessage),
    // 基站抽水口堵塞
    87 to RobotPushMsgBean(87, "基站抽水口堵塞，拖布清洗已终止", "请清理抽水口，然后抽水 >", 3, 16, RobotStateCodes.baseError, cleanPumpInlet),
    // 基站清洁模块异常
    88 to RobotPushMsgBean(88, "基站清洁模块异常，拖布清洗已终止", "请检查伸缩管、出水泵和抽水泵", 3, 16, RobotStateCodes.baseError, noMessage),
    // 基站烘干风机异常
    89 to RobotPushMsgBean(89, "基站烘干风机异常，拖布烘干已终止", "", 3, 16, RobotStateCodes.baseError, noMessage),
    // 请向水箱加清水，并安装水箱
    90 to RobotPushMsgBean(90, "请向水箱加清水，并安装水箱", "", 1, 17),
    // 请向水箱加清水
    91 to RobotPushMsgBean(91, "请向水箱加清水", "", 1, 17),
    // 请处理水箱，倒掉污水，装满清水
    92 to RobotPushMsgBean(92, "请处理水箱，倒掉污水，装满清水", "", 1, 17),
    // 请待清洗清洁槽结束后再操作
    93 to RobotPushMsgBean(93, "请待清洗清洁槽结束后再操作", "", 1, 17),
    // 基站水箱已被取出，无法自动加水和抽水。请安装好水箱后再操作。
    94 to RobotPushMsgBean(94, "基站水箱已被取出，无法自动加水和抽水。请安装好水箱后再操作。", "", 0, 17),
    // 基站水箱污水已满，请倒掉污水，装满清水后再操作。
    95 to RobotPushMsgBean(95, "基站水箱污水已满，请倒掉污水，装满清水后再操作。", "", 0, 17),
    // 基站水箱清水不足，请补充清水后再操作。
    96 to RobotPushMsgBean(96, "基站水箱清水不足，请补充清水后再操作。", "", 0, 17),
    // 基站抽水口堵塞
    97 to RobotPushMsgBean(97, "基站抽水口堵塞", "请清理抽水口", 3, 17, RobotStateCodes.baseError, noMessage),
    // 基站清洁模块异常
    98 to RobotPushMsgBean(98, "基站清洁模块异常", "请检查伸缩管、出水泵和抽水泵", 3, 17, RobotStateCodes.baseError, noMessage),
    // 机器人无法前进，请转向
    99 to RobotPushMsgBean(99, "机器人无法前进，请转向", "", 1, 18),
    // 机器人右侧无法前进，请转向
    100 to RobotPushMsgBean(100, "机器人右侧无法前进，请转向", "", 1, 18),
    // 机器人左侧无法前进，请转向
    101 to RobotPushMsgBean(101, "机器人左侧无法前进，请转向", "", 1, 18),
    // 机器人遇到禁区或者虚拟墙，请转向
    102 to RobotPushMsgBean(102, "机器人遇到禁区或者虚拟墙，请转向", "", 1, 18),
    // 机器人无法后退，请转向
    103 to RobotPushMsgBean(103, "机器人无法后退，请转向", "", 1, 18),
    // 机器人卡住，请清理周围物品，或搬到空旷处
    104 to RobotPushMsgBean(104, "机器人卡住，请清理周围物品，或搬到空旷处", "", 1, 18),
    // 检测到前方有排泄物，请注意
    105 to RobotPushMsgBean(105, "检测到前方有排泄物，请注意", "", 1, 18),
    // 机器人无法响应，已暂停工作,请尝试返回基站或开始新的清扫
    106 to RobotPushMsgBean(106, "机器人无法响应，已暂停工作", "请尝试返回基站或开始新的清扫", 4, 5, RobotStateCodes.robotError, noMessage),

    // 拖布升降异常
    108 to RobotPushMsgBean(108, "拖布升降异常", "请分别按压几次拖布的中心区域 >", 2, 5, RobotStateCodes.robotError, pressMop),
    // 电量不足
    109 to RobotPushMsgBean(109, "电量不足", "请让扫地机器人补充一会儿能量，待电量超过20%再开始快速建图。", 0, 12),
    // 拖布转动异常
    110 to RobotPushMsgBean(110, "拖布转动异常", "请尝试手动转动拖布 >", 4, 5, RobotStateCodes.robotError, rotateMop),
    // 返回基站成功，开始清洗拖布
    111 to RobotPushMsgBean(111, "返回基站成功，开始清洗拖布", "拖布清洗完成后将继续执行未完成的清扫", 2, 16, RobotStateCodes.mopWashing, noMessage),
    // 请将机器人移出基站后再开始局部清扫
    112 to RobotPushMsgBean(
        112,
        "请将机器人移出基站后再开始局部清扫",
        "",
        1,
        11
    ),
    // 基站上盖未关闭，无法集尘
    113 to RobotPushMsgBean(113, "基站上盖未关闭，无法集尘", "请关闭基站上盖 >", 2, 14, RobotStateCodes.baseError, closeBaseLid),
    // 清扫路线被阻挡，清扫已暂停
    114 to RobotPushMsgBean(114, "清扫路线被阻挡，清扫已暂停", "请打开所有要清扫的房间门，并清理路面障碍物", 4, 2, RobotStateCodes.cleanPathBlocked, noMessage),
    // 清扫路线被阻挡，清扫已结束
    115 to RobotPushMsgBean(115, "清扫路线被阻挡，清扫已结束", "本次清扫面积%dm²，时长%dmin", 3, 2, RobotStateCodes.cleanFinishedReturn, noMessage),
    // 扫地机器人有跌落风险，无法启动
    116 to RobotPushMsgBean(116, "扫地机器人有跌落风险，无法启动", "请转移到其他地方再启动", 4, 5, RobotStateCodes.robotError, noMessage),
    // 扫地机器人处在不安全区域，有跌落风险
    117 to RobotPushMsgBean(117, "扫地机器人处在不安全区域，有跌落风险", "请转移到其他地方重新启动", 4, 5, RobotStateCodes.robotError, noMessage),
    // 路线被阻挡，快速建图已结束
    118 to RobotPushMsgBean(118, "路线被阻挡，快速建图已结束", "请打开所有要清扫的房间门，并清理路面障碍物", 3, 12, RobotStateCodes.blockedPathRoute, noMessage),
    // 请待清扫结束后再操作
    120 to RobotPushMsgBean(120, "请待清扫结束后再操作", "", 1, 16),
    // 机器人发生异常，已暂停工作,请将底部开关先拨到“关闭”，再拨到“开启”
    121 to RobotPushMsgBean(121, "机器人发生异常，已暂停工作", "请将底部开关先拨到“关闭”，再拨到“开启”", 4, 5, RobotStateCodes.robotError, noMessage),
    // 正在清洗清洁槽，返回基站失败
    122 to RobotPushMsgBean(122, "正在清洗清洁槽，返回基站失败", "本次清扫面积%dm²，时长%dmin", 3, 1, RobotStateCodes.baseError, noMessage),
    // 正在清洗清洁槽，未能清洗拖布
    123 to RobotPushMsgBean(123, "正在清洗清洁槽，未能清洗拖布", "机器人将在回洗间隔后再次尝试返回基站清洗拖布", 3, 16, RobotStateCodes.baseError, noMessage),
    // 电量不足，正在返回基站
    124 to RobotPushMsgBean(124, "电量不足，正在返回基站", "清扫任务已暂停", 2, 1, RobotStateCodes.lowBatteryReturn, noMessage),
    // 正在清洗清洁槽，返回基站充电失败
    125 to RobotPushMsgBean(125, "正在清洗清洁槽，返回基站充电失败", "清扫已暂停", 3, 1, RobotStateCodes.baseError, noMessage),
    // 正在清洗清洁槽，返回基站失败
    126 to RobotPushMsgBean(126, "正在清洗清洁槽，返回基站失败", "", 3, 1, RobotStateCodes.baseError, noMessage),

    // 请安装机器人尘盒
    128 to RobotPushMsgBean(128, "请安装机器人尘盒", "", 1, 14),
    // 基站清洁槽水位异常，无法烘干拖布
    129 to RobotPushMsgBean(129, "基站清洁槽水位异常，无法烘干拖布", "请清理抽水口，然后抽水 >", 3, 16, RobotStateCodes.baseError, cleanPumpInlet),
    // 基站清洁槽水位异常，无法集尘
    130 to RobotPushMsgBean(130, "基站清洁槽水位异常，无法集尘", "请清理抽水口，然后抽水 >", 3, 14, RobotStateCodes.baseError, cleanPumpInlet),
    // 请待抽水结束后再操作
    131 to RobotPushMsgBean(131, "请待抽水结束后再操作", "", 1, 17),
    // 抽水已完成
    132 to RobotPushMsgBean(132, "抽水已完成", "", 1, 17),
    // 基站清洁模块异常，请检查伸缩管、出水泵和抽水泵。
    133 to RobotPushMsgBean(133, "基站清洁模块异常", "请检查伸缩管、出水泵和抽水泵", 3, 17, RobotStateCodes.baseError, noMessage),
    // 基站抽水口堵塞，请清理抽水口
    134 to RobotPushMsgBean(134, "基站抽水口堵塞", "请清理抽水口，然后抽水 >", 3, 17, RobotStateCodes.baseError, cleanPumpInlet),

    // 地毯传感器异常
    136 to RobotPushMsgBean(136, "地毯传感器异常", "请擦拭机器人底部的地毯传感器 >", 3, 5, RobotStateCodes.robotError, cleanCarpetSensor),
    // 红外避障传感器异常
    137 to RobotPushMsgBean(137, "红外避障传感器异常", "请擦拭机器人的红外避障传感器 >", 3, 5, RobotStateCodes.robotError, cleanInfraredSensor),
    // 扫地机器人处于地图外
    138 to RobotPushMsgBean(138, "扫地机器人处于地图外", "请搬至地图内再启动", 4, 5, RobotStateCodes.robotError, noMessage),
    // 机器人已到达地图边界，请转向
    140 to RobotPushMsgBean(140, "机器人已到达地图边界，请转向", "", 1, 18),
    // 拖布即将失效
    141 to RobotPushMsgBean(141, "拖布即将失效", "请及时更换并更新统计数据 >", 3, 7, RobotStateCodes.robotError, mopExpiring),
    // 扫地机器人无法到达目标区域，自动停止清扫。
    142 to RobotPushMsgBean(142, "扫地机器人无法到达目标区域，自动停止清扫。", "", 0, 2),
    // 扫地机器人无法绕开地毯，已暂停工作
    143 to RobotPushMsgBean(143, "扫地机器人无法绕开地毯，已暂停工作", "请关闭避让地毯功能或搬走地毯", 4, 5, RobotStateCodes.robotError, noMessage),
    // 选框清扫不支持定制清扫，请重新设置。
    144 to RobotPushMsgBean(144, "选框清扫不支持定制清扫，请重新设置", "", 1, 2),

    // 请待固件升级结束后再操作
    146 to RobotPushMsgBean(146, "请待固件升级结束后再操作", "", 1, 19),
    // 请安装基站底盘
    147 to RobotPushMsgBean(147, "请安装基站底盘", "", 1, 14),
    // 基站底盘分离，拖布清洗已终止
    148 to RobotPushMsgBean(148, "基站底盘分离，拖布清洗已终止", "请安装基站底盘再清洗拖布 >", 3, 16, RobotStateCodes.baseError, installBasePlate),
    // 基站底盘分离，无法清洗清洁槽
    149 to RobotPushMsgBean(149, "基站底盘分离，无法清洗清洁槽", "请安装基站底盘 >", 3, 17, RobotStateCodes.baseError, installBasePlate),
    // 基站底盘分离，无法抽水
    150 to RobotPushMsgBean(150, "基站底盘分离，无法抽水", "请安装基站底盘 >", 3, 17, RobotStateCodes.baseError, installBasePlate),
    // 基站底盘分离，拖布烘干已终止
    151 to RobotPushMsgBean(151, "基站底盘分离，拖布烘干已终止", "请安装基站底盘再烘干拖布 >", 3, 16, RobotStateCodes.baseError, installBasePlate),
    // 基站底盘分离，无法集尘
    152 to RobotPushMsgBean(152, "基站底盘分离，无法集尘", "请安装基站底盘 >", 3, 14, RobotStateCodes.baseError, installBasePlate),
    // 尘盒异常，已暂停工作
    153 to RobotPushMsgBean(153, "尘盒异常，已暂停工作", "请检查尘盒是否安装到位 >", 4, 3, RobotStateCodes.robotError, installDustBin),
    // 机器人尘盒已长时间未清理
    154 to RobotPushMsgBean(154, "机器人尘盒已长时间未清理", "请手动清理尘盒 >", 3, 7, RobotStateCodes.robotError, dustBinNeglected),
    // 基站清洁槽已长时间未清洗
    155 to RobotPushMsgBean(155, "基站清洁槽已长时间未清洗", "请拆下快拆滤件进行简易清洗 >", 3, 7, RobotStateCodes.baseError, cleanSlotNeglected),
    // 基站清洁槽已长时间未清洗
    156 to RobotPushMsgBean(156, "基站清洁槽已长时间未清洗", "请拆下基站底盘进行深度清洗 >", 3, 7, RobotStateCodes.baseError, cleanSlotNeglected),
    // 基站清洁槽已长时间未清洗
    157 to RobotPushMsgBean(157, "基站清洁槽已长时间未清洗", "请拆下清洁槽托盘进行简易清洗 >", 3, 7, RobotStateCodes.baseError, cleanSlotNeglected),
    // 请安装基站清洁槽托盘
    158 to RobotPushMsgBean(158, "请安装基站清洁槽托盘", "", 1, 14, RobotStateCodes.baseError, noMessage),
    // 基站清洁槽托盘未安装，无法集尘
    159 to RobotPushMsgBean(159, "基站清洁槽托盘未安装，无法集尘", "请安装清洁槽托盘 >", 3, 14, RobotStateCodes.baseError, installCleanSlotTray),
    // 基站清洁槽托盘未安装，拖布清洗已终止
    160 to RobotPushMsgBean(160, "基站清洁槽托盘未安装，拖布清洗已终止", "请安装清洁槽托盘再清洗拖布 >", 3, 16, RobotStateCodes.baseError, installCleanSlotTray),
    // 基站清洁槽托盘未安装，拖布烘干已终止
    161 to RobotPushMsgBean(161, "基站清洁槽托盘未安装，拖布烘干已终止", "请安装清洁槽托盘再烘干拖布 >", 3, 16, RobotStateCodes.baseError, installCleanSlotTray),
    // 基站清洁槽托盘未安装，无法抽水
    162 to RobotPushMsgBean(162, "基站清洁槽托盘未安装，无法抽水", "请安装清洁槽托盘 >", 3, 17, RobotStateCodes.baseError, installCleanSlotTray)
)

/**
 * 各分类关联的推送消息编号
 */
val relatedCodes = mapOf(
    0 to intArrayOf(
        2, 5, 6, 7, 10, 13, 14, 15, 17, 25, 26, 27, 28, 29, 30, 31, 32, 33,
        34, 35, 38, 39, 40, 41, 42, 43, 44, 47, 48, 106, 59, 61, 73, 81,
        110, 111, 114, 115, 116, 117, 118, 121, 122, 125, 126, 129, 130, 136,
        137, 138, 141, 143, 154, 155, 156, 157
    ),
    1 to intArrayOf(6, 61, 73, 81, 82, 108, 110, 111, 123),
    2 to intArrayOf(8, 10, 13, 15, 17, 21, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34,
        35, 38, 39, 40, 41, 42, 43, 106, 110, 114, 116, 117, 118, 121, 122, 123,
        125, 126, 129, 130, 136, 137, 138, 143
    ),
    12 to intArrayOf(2, 3, 4, 59, 124),
    3 to intArrayOf(2, 3, 4, 10, 13, 15, 17, 21, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34,
        35, 38, 39, 40, 41, 42, 43, 47, 48, 106, 59, 8, 114, 116, 117, 118, 121, 122,
        123, 124, 125, 126, 129, 130, 136, 137, 138, 141, 143
    ),
    4 to intArrayOf(21, 47, 48, 66, 129, 130, 141),
    5 to intArrayOf(20, 65),
    6 to intArrayOf(81, 84, 85, 86, 87, 88, 97, 98, 133, 134, 148, 149, 150, 160, 162),
    10 to intArrayOf(82),
    7 to intArrayOf(88, 97, 98, 133, 149, 150),
    8 to intArrayOf(89, 151, 161),
    11 to intArrayOf(88, 98, 133, 149, 150, 162),
    9 to intArrayOf(
        19, 22, 23, 24, 25, 36, 38, 45, 64, 65, 72, 74, 83, 84, 85, 86, 8,
        113, 129, 130, 138, 130, 148, 152, 153, 159, 160
    ),
    13 to intArrayOf(21, 26, 47, 48, 116, 141, 154, 155, 156, 157)
)

//region 消息详情的引导

/**
 * The guide a robot message (type 11) of this subtype opens from its detail page: the jump of the
 * push message of the same number, noMessage (no guide) for one that has none.
 */
private fun guideOf(subType: Int): Pair<Int, String> = messageBeans[subType]?.jumpTo ?: noMessage

@JvmStatic
fun getSubType6Guide() = guideOf(6)
@JvmStatic
fun getSubType10Guide() = guideOf(10)
@JvmStatic
fun getSubType12Guide() = guideOf(12)
@JvmStatic
fun getSubType19Guide() = guideOf(19)
@JvmStatic
fun getSubType20Guide() = guideOf(20)
@JvmStatic
fun getSubType21Guide() = guideOf(21)
@JvmStatic
fun getSubType29Guide() = guideOf(29)
@JvmStatic
fun getSubType30Guide() = guideOf(30)
@JvmStatic
fun getSubType33Guide() = guideOf(33)
@JvmStatic
fun getSubType34Guide() = guideOf(34)
@JvmStatic
fun getSubType35Guide() = guideOf(35)
@JvmStatic
fun getSubType36Guide() = guideOf(36)
@JvmStatic
fun getSubType40Guide() = guideOf(40)
@JvmStatic
fun getSubType41Guide() = guideOf(41)
@JvmStatic
fun getSubType46Guide() = guideOf(46)
@JvmStatic
fun getSubType47Guide() = guideOf(47)
@JvmStatic
fun getSubType49Guide() = guideOf(49)
@JvmStatic
fun getSubType52Guide() = guideOf(52)
@JvmStatic
fun getSubType57Guide() = guideOf(57)
@JvmStatic
fun getSubType72Guide() = guideOf(72)
@JvmStatic
fun getSubType73Guide() = guideOf(73)
@JvmStatic
fun getSubType77Guide() = guideOf(77)
@JvmStatic
fun getSubType83Guide() = guideOf(83)

//endregion
}
