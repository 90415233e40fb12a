package converter;

import java.io.IOException;

/**
 * Converts simplified Chinese text to traditional, character by character, for the "zh-tw"
 * language (film synopses, search text). The table holds the common characters of titles and
 * descriptions; characters not in it are kept as they are.
 */
public final class ChineseConverter {
    private static final String SIMPLIFIED =
            "这个们来时为说国会对发后过还进开经现动实长东车门间问见话让请认识语读写听爱电视剧"
            + "节频综艺体记录纪导员场无与专业两严丰临丽举么义乐习乡书买乱争于亏云亚产亲亿仅从仓"
            + "价众优传伤伦侠侣儿党关兴养兽内冈册军农冲决况冻净凉减凤凯击刘则刚创删别刹剑劳势勋"
            + "区医华协单卖卫却厂厅历压厌县参双变叙叶号叹吓吗启呜响哑唤图团园围圣坏块坚坛垄执声"
            + "处备复夸夺奋奖妇妈娱婴孙学宁宝宠审宪宫寻层岁岛峡币师带帮广庆库应废异弃张弹强归当"
            + "彻征忆忧怀态怜总恋恶惊惧惯愤戏战户扑扩扫扬抢护报担拥择挂挥换据摄携敌数斗断旧显晓"
            + "术机杀杂权条杨极构枪标树样桥梦检欢欧残毁气汉汤沟没泪泽洁浅测济浓涂湾满灭灵灾灿炉"
            + "点炼热爷牵犹狮独猎献环玛琼画畅疗疯皑监盖盘着睁矿码砖础确礼祸离种积称稳穷窃竞笔笼"
            + "筑签简类粮紧红约级线练组细终结给绝统继绩续维绿编缘网罗罚联聪肃胜脑脚脸舰芦苏范荣"
            + "药获营萝蓝虑虫虽蛮补装观规览觉计订讨训议讲许论设访证评译试诗诚误谁调谈谢贝负贡财"
            + "责败货质购贵费贺资赏赛赵趋跃践踪轨转轮软轻载较辅辈边辽达迁运远违连选递逻遗邓邮邻"
            + "郑酱释里钟钢钱铁银错锋镇闪闭闲闹闻阅队阳阴阵际陆陈险随隐难雾静韩页顶项顺须顾顿预"
            + "领题颜风飞饭馆马驾验骑骗鱼鸟鸡鸣黄龙龟齐齿丝乌侦侧俭债倾兰凭刽剂办务劝卢卧厉叠吕"
            + "吴啸喷嘱坝垒埚墙壮壳够头夹奂奥妆娄婶孪宽宾尔尘尝尧尸尽屿岗岭峦巩帅帐并庄庐庙弥彦"
            + "径忏怂恒恳悬惩愿懒戋拟拨拦挡挤挣捞损捡掷揽搀摆摇撑敛毕汇汹沪泼洒浆浇浊涛涨渊渐温"
            + "游湿溃滚滞滩潜烂烟烦烧烫焕牺状犷猪猫琐疮痒瘾盐眯睐砚硕祯祷禅秃税窍竖笃筛箫篮粪纠"
            + "纯纱纲纳纵纷纸纹纺驴驱驳骂骄骆骤髅鬓鲁鲜鸭鸿鹅鹤鹰麦黾龄几";
    private static final String TRADITIONAL =
            "這個們來時為說國會對發後過還進開經現動實長東車門間問見話讓請認識語讀寫聽愛電視劇"
            + "節頻綜藝體記錄紀導員場無與專業兩嚴豐臨麗舉麼義樂習鄉書買亂爭於虧雲亞產親億僅從倉"
            + "價眾優傳傷倫俠侶兒黨關興養獸內岡冊軍農衝決況凍淨涼減鳳凱擊劉則剛創刪別剎劍勞勢勳"
            + "區醫華協單賣衛卻廠廳歷壓厭縣參雙變敘葉號嘆嚇嗎啟嗚響啞喚圖團園圍聖壞塊堅壇壟執聲"
            + "處備復誇奪奮獎婦媽娛嬰孫學寧寶寵審憲宮尋層歲島峽幣師帶幫廣慶庫應廢異棄張彈強歸當"
            + "徹徵憶憂懷態憐總戀惡驚懼慣憤戲戰戶撲擴掃揚搶護報擔擁擇掛揮換據攝攜敵數鬥斷舊顯曉"
            + "術機殺雜權條楊極構槍標樹樣橋夢檢歡歐殘毀氣漢湯溝沒淚澤潔淺測濟濃塗灣滿滅靈災燦爐"
            + "點煉熱爺牽猶獅獨獵獻環瑪瓊畫暢療瘋皚監蓋盤著睜礦碼磚礎確禮禍離種積稱穩窮竊競筆籠"
            + "築簽簡類糧緊紅約級線練組細終結給絕統繼績續維綠編緣網羅罰聯聰肅勝腦腳臉艦蘆蘇範榮"
            + "藥獲營蘿藍慮蟲雖蠻補裝觀規覽覺計訂討訓議講許論設訪證評譯試詩誠誤誰調談謝貝負貢財"
            + "責敗貨質購貴費賀資賞賽趙趨躍踐蹤軌轉輪軟輕載較輔輩邊遼達遷運遠違連選遞邏遺鄧郵鄰"
            + "鄭醬釋裡鐘鋼錢鐵銀錯鋒鎮閃閉閒鬧聞閱隊陽陰陣際陸陳險隨隱難霧靜韓頁頂項順須顧頓預"
            + "領題顏風飛飯館馬駕驗騎騙魚鳥雞鳴黃龍龜齊齒絲烏偵側儉債傾蘭憑劊劑辦務勸盧臥厲疊呂"
            + "吳嘯噴囑壩壘堝牆壯殼夠頭夾奐奧妝婁嬸孿寬賓爾塵嘗堯屍盡嶼崗嶺巒鞏帥帳並莊廬廟彌彥"
            + "徑懺慫恆懇懸懲願懶戔擬撥攔擋擠掙撈損撿擲攬攙擺搖撐斂畢匯洶滬潑灑漿澆濁濤漲淵漸溫"
            + "遊濕潰滾滯灘潛爛煙煩燒燙煥犧狀獷豬貓瑣瘡癢癮鹽瞇睞硯碩禎禱禪禿稅竅豎篤篩簫籃糞糾"
            + "純紗綱納縱紛紙紋紡驢驅駁罵驕駱驟髏鬢魯鮮鴨鴻鵝鶴鷹麥黽齡幾";

    private static final ChineseConverter INSTANCE = new ChineseConverter();

    private ChineseConverter() {
    }

    public static ChineseConverter getInstance() {
        return INSTANCE;
    }

    /** The text with each simplified character of the table replaced by its traditional form. */
    public String convert(String text) throws IOException {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int index = SIMPLIFIED.indexOf(c);
            sb.append(index < 0 ? c : TRADITIONAL.charAt(index));
        }
        return sb.toString();
    }
}
