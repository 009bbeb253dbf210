/*
 * Builds in-memory catalogues of video entries, each pairing a cover image address, a title, a
 * video file address and an optional length label. The three static factories getData, getData1
 * and getData2 each allocate a fresh ArrayList and fill it with new DataModel objects in a fixed
 * order, returning lists of three, ten and twenty entries. Entries from the first two factories go
 * through the four-argument constructor and carry a length label. Every entry from getData2 uses
 * the three-argument constructor, so its time stays null. No state is shared between factory
 * calls, and each call pays for building its whole list again.
 */
package com.ixlevel.vedio.editor.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * The public fields and the getters and setters are two ways to reach the same four strings, so a
 * change made through one is seen through the other. Extending LitePalSupport lets the LitePal ORM
 * library handle these objects. Implementing Serializable lets them pass through standard Java
 * serialization, and the four declared fields are all String, which is serializable.
 */
public class DataModel extends LitePalSupport implements Serializable {
    /**
     * Address of the cover picture, passed as the first constructor argument. In every bundled
     * entry it is an https URL string.
     */
    public String img;
    /**
     * Title text for the entry, passed as the second constructor argument. The bundled titles are
     * Chinese text and are stored exactly as written.
     */
    public String name;
    /**
     * Despite its name, in every bundled entry this holds the address of an .mp4 video file rather
     * than descriptive text, so code reading getContent receives a URL.
     */
    public String content;
    /**
     * Length label such as 03:38, kept as plain text. Nothing in this class parses or checks its
     * format. It is null for objects made with the three-argument constructor, which covers all
     * twenty entries of getData2, so readers must handle a missing value.
     */
    public String time;

    /**
     * Three-argument form, used by getData2. It sets img, name and content in that order and
     * leaves time at its default null. All three parameters are String, so swapped arguments still
     * compile; callers must keep the order by hand.
     */
    public DataModel(String img, String name, String content) {
        this.img = img;
        this.name = name;
        this.content = content;
    }

    /**
     * Four-argument form, used by getData and getData1. It takes the same order as the shorter
     * constructor with the length label added at the end; for example, the first getData entry
     * passes 03:38 as time.
     */
    public DataModel(String img, String name, String content, String time) {
        this.img = img;
        this.name = name;
        this.content = content;
        this.time = time;
    }

    /**
     * Returns a new three-element list built from scratch on each call. A caller that adds,
     * removes or edits items changes only its own objects, never what a later call returns. The
     * list keeps the order of the add calls below.
     */
    public static List<DataModel> getData() {
        List<DataModel> data = new ArrayList<DataModel>();
        // Arguments follow the constructor order: image address, title, video address, length
        // label. The long query strings are stored unchanged and nothing here splits or checks
        // them.
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D3197700183%2C3700009217%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=0b167b205eb3f823fd2f343a1f7ac335",
                "拍摄剪辑保姆级教程",
                "https://vd3.bdstatic.com/mda-mhmhku1prew28ce0/sc/cae_h264_nowatermark/1629717040872999902/mda-mhmhku1prew28ce0.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646383478-0-0-96d65a5d6d458a3b82a51211e02d1bee&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0878772222&vid=5196009137582717131&abtest=100815_1-17451_1&klogid=0878772222",
                "03:38"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F62d8845cbc05a31f3d1cf08050df48e4.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=9cfedf31c5fe7bb832dbef0ee225adf5",
                "两分钟教你制作自己的第一个短视频",
                "https://vd2.bdstatic.com/mda-ijcqs9w04gymruma/sc/mda-ijcqs9w04gymruma.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646383581-0-0-7989b82f2a61755f4f90c5b382b14869&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0981689479&vid=11812165011265805646&abtest=100815_1-17451_1&klogid=0981689479",
                "02:10"));
        // Third and last entry of this short list; its label 07:58 is the largest of the three.
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F1529543733727a4ad5fe620b09058ff0db52d42299.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=117073296c27748647233f16cab8f962",
                "小清新短视频",
                "https://vd2.bdstatic.com/mda-ifkd0z3h68s50wen/sc/mda-ifkd0z3h68s50wen.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646383617-0-0-84e509d79570628d14b37347cc163c92&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1017710188&vid=825770653886044940&abtest=100815_1-17451_1&klogid=1017710188",
                "07:58"));
        // Here data.size() is 3, and index 0 is the entry labelled 03:38.
        return data;
    }

    /**
     * Builds a second, larger catalogue of ten entries. Every entry uses the four-argument
     * constructor, so none of them has a null time. Like getData, it creates new objects on each
     * call and keeps no reference to the list it returns.
     */
    public static List<DataModel> getData1() {
        List<DataModel> data = new ArrayList<DataModel>();
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F3ffc091d0510b4f88e860dc4ec087470.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=1030960e687f77e5de54833ad90d59c1",
                "3天学会短视频制作",
                "https://vd3.bdstatic.com/mda-jeqvtz67yynpbg3q/sc/mda-jeqvtz67yynpbg3q.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646383685-0-0-543acf3362ca6b51955afdfe2e14347b&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1085626347&vid=15525416947280054524&abtest=100815_1-17451_1&klogid=1085626347",
                "03:53"));
        // The label 00:41 is the smallest in this list. Every label here has the zero-padded two
        // digits, colon, two digits shape, so plain string comparison matches minute-and-second
        // order. For example, 03:53 against 04:06 first differs at the second character, where 3
        // is less than 4, so it sorts first.
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D752986224%2C1348993809%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=2013f3958f35da5c7f3a308526e2a3a6",
                "视频剪辑4步走",
                "https://vd3.bdstatic.com/mda-mkudzgxyj89gv4md/sc/cae_h264_nowatermark/1638189820273418830/mda-mkudzgxyj89gv4md.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646383793-0-0-315e4a085dce4630792baa485a65742d&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1193616277&vid=11185813174845849394&abtest=100815_1-17451_1&klogid=1193616277",
                "00:41"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fd14ee948b69bb1132933386f8f9fd299.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=bd652085ffa1ee305b74536fc548cf20",
                "6个简单剪辑技巧提升视频质量",
                "https://vd4.bdstatic.com/mda-kautafza1aw8kdpu/v1-cae/sc/mda-kautafza1aw8kdpu.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646617473-0-0-b23d0bd6bd0d494f9b78326c36ceae21&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0873742202&vid=7726141718549534475&abtest=100815_1-17451_1&klogid=0873742202",
                "04:06"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2F13e87835f2a19f7922e0102c4770fda7.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=c4c9ecb15c80622aa46000cc6645a604",
                "两分钟教你视频剪辑拍摄技巧",
                "https://vd2.bdstatic.com/mda-kfercfbqfm0c2pi7/v1-cae/sc/mda-kfercfbqfm0c2pi7.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646617529-0-0-f35bb625b6f2c4a23ff20df8d0a35e29&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0929696995&vid=11953183828546466570&abtest=100815_1-17451_1&klogid=0929696995",
                "01:21"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1328890550%2C1862104720%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=f1e45cb9fc48ac2f92503cc170beeb39",
                "五个实用剪辑技巧，让你的视频更流畅",
                "https://vd2.bdstatic.com/mda-mgfad7uxzj7gf084/sc/cae_h264_nowatermark/1626429962372192783/mda-mgfad7uxzj7gf084.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646618070-0-0-97519a6d7180eb56e4d80c255c561bee&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1470636144&vid=2369415993007611866&abtest=100815_1-17451_1&klogid=1470636144",
                "07:27"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fce9ecae1b8733863fc29ff70d647fd60.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=ef2df123c8865363b8a24438d09316e7",
                "快速提高剪辑速度",
                "https://vd2.bdstatic.com/mda-jfabq2jqbax92dzi/sc/mda-jfabq2jqbax92dzi.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646618115-0-0-adbead5828b7d3b652fe521aae65e4b1&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1515353904&vid=17829845752146786219&abtest=100815_1-17451_1&klogid=1515353904",
                "02:55"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F471f1a61c679c5c02183b70538c30734.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=14b8421fac386771d61adc111169194e",
                "让你2分钟理清视频剪辑思路!",
                "https://vd4.bdstatic.com/mda-mf6ea5h2wim9pexj/sc/cae_h264_nowatermark/1623060810406220702/mda-mf6ea5h2wim9pexj.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646618276-0-0-ac1706b49b40aa715aa50f0ffb7bad8d&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1676901778&vid=7436015153039102795&abtest=100815_1-17451_1&klogid=1676901778",
                "02:28"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F732ffff85aef4ac4fb5be7c8df683a72.png&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=11b5ba0e75d060b0e4dcc3235eb1ef37",
                "掌握这十个剪辑技巧，让你的剪辑效率提升50%",
                "https://vd2.bdstatic.com/mda-kiuphkmqa0dqqiwh/v1-cae/sc/mda-kiuphkmqa0dqqiwh.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646618354-0-0-b228951eb3b8fe4abb3e08e0a2a90076&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1754523300&vid=4459514297253791050&abtest=100815_1-17451_1&klogid=1754523300",
                "01:16"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fdown%2F09e68b07d5797016b10ad23036d11145.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=17b047aa8458210176555fb2ca5f4ba2",
                "新手如何自学视频剪辑？",
                "https://vd4.bdstatic.com/mda-kh7bqgk5u0db3q1k/sc/mda-kh7bqgk5u0db3q1k.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646618396-0-0-3dd8c94b56148259d8b6b7bc442731c4&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1795999522&vid=6704182480328341515&abtest=100815_1-17451_1&klogid=1795999522",
                "04:25"));
        // Tenth and last entry; after this add, data.size() is 10.
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fd3f118d8b1c98ed447c1e7e4fb27c476.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=37d882fc9ed3fd0fd5a3e2ce6e21c185",
                "想要学好视频剪辑，那你要看看你这五点做到了没有",
                "https://vd2.bdstatic.com/mda-jhutvkr56j9tk2mg/sc/mda-jhutvkr56j9tk2mg.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1646618442-0-0-f7ed5cd74064c1d405d7d68bf79a596a&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1841920885&vid=10401775591130633480&abtest=100815_1-17451_1&klogid=1841920885",
                "04:16"));
        // Returns the ten-entry list; because it is a plain ArrayList, the caller may resize it
        // freely.
        return data;
    }

    /**
     * Builds the largest catalogue, twenty entries, each made with the three-argument constructor,
     * so getTime() returns null for every item in this list. Code that shows or parses the label
     * must test for null before using it on entries from here, or set one first through setTime.
     */
    public static List<DataModel> getData2() {
        List<DataModel> data = new ArrayList<DataModel>();
        // Takes no fourth argument, unlike the entries of the two earlier factories, so this
        // entry's time stays null.
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1098185951%2C956545902%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=1215e68c04a276487f4159b148a344d5",
                "适合新手的，视频剪辑技巧，让你新手变高手",
                "https://vd4.bdstatic.com/mda-mj39i7h1cd53jzyf/sc/cae_h264_nowatermark/1633330309395901713/mda-mj39i7h1cd53jzyf.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362399-0-0-406a8b83d25a6bf836fba5f744a81748&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0199837433&vid=7391537118459004558&abtest=101830_2-102133_2-17451_2&klogid=0199837433"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D2339752575%2C2970839693%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=e2372b74cb3e13195a9c1b23161ec551",
                "3分钟教会你视频剪辑",
                "https://vd4.bdstatic.com/mda-ncrdivk3yn1sqkwx/sc/cae_h264_delogo/1648287745644133748/mda-ncrdivk3yn1sqkwx.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362428-0-0-bcb2fe52047084e17f8ce483ca0e6f59&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0228267638&vid=711643220107087415&abtest=101830_2-102133_2-17451_2&klogid=0228267638"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbfb9f133e47819d68a272cdf2ee1c1f6.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=cfa5b65cc8eb84259e4ba8cdd50a74c6",
                "视频剪辑的五个技巧",
                "https://vd3.bdstatic.com/mda-jhtkbnme74bcyang/sc/mda-jhtkbnme74bcyang.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362455-0-0-f01aeb412b8bdf44e68d0bc32aa725ad&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0255226833&vid=3476134545502848897&abtest=101830_2-102133_2-17451_2&klogid=0255226833"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D3948878310%2C844672782%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=2cfbe6420348c1433f725f30dec9d224",
                "视频剪辑教程：视频要安全，剪辑时你需要注意这三点",
                "https://vd4.bdstatic.com/mda-ne8icyx3ptkrtkp8/sc/cae_h264/1652114207849647772/mda-ne8icyx3ptkrtkp8.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362474-0-0-b453714d66823035fa0cbd9057f6f885&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0274414060&vid=7581206027858134198&abtest=101830_2-102133_2-17451_2&klogid=0274414060"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1079411833%2C2374411209%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=499ba2fd39c5a81c858c3e0649ee002c",
                "电脑视频剪辑教程",
                "https://vd3.bdstatic.com/mda-mjdjhiyx6m0ami9r/sc/cae_h264/1634221686258693808/mda-mjdjhiyx6m0ami9r.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362503-0-0-db9e905feb465ea032a8cafdb9840321&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0302865822&vid=3876537533785771254&abtest=101830_2-102133_2-17451_2&klogid=0302865822"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fd473c4d001908b913e8d0e243a53ddd6.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=0d5b5e5b047ee938876e8f6c852d2214",
                "如何利用premiere开始学习视频剪辑？教你视频剪辑的完整操作流程",
                "https://vd4.bdstatic.com/mda-ikvi9ui71eidmk7k/sc/mda-ikvi9ui71eidmk7k.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362536-0-0-550d3ea1101a4ee3264edbfe4efacd3b&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0336083890&vid=12793876965174194618&abtest=101830_2-102133_2-17451_2&klogid=0336083890"));
        data.add(new DataModel(
                "https://img2.baidu.com/it/u=3218659452,4217675853&fm=253&fmt=auto&app=138&f=JPEG?w=530&h=313",
                "原创视频如何快速剪辑？适合新手的4款剪辑软件！",
                "https://vd2.bdstatic.com/mda-jmirchyiiha9qpsh/v1-cae/sc/mda-jmirchyiiha9qpsh.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362560-0-0-547de2bcf1deacafda81f126a581196a&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0360041267&vid=8558808393516841619&abtest=101830_2-102133_2-17451_2&klogid=0360041267"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F0865f19a6268afa166ae0f435e4098cb.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=9a19511b4b2137a06b7ac030c58d44d3",
                "视频剪辑教程",
                "https://vd2.bdstatic.com/mda-km3dfnncg9b7qgkp/v1-cae/sc/mda-km3dfnncg9b7qgkp.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362596-0-0-3add6b2300ba95df68f7677bb2db18f5&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0396153564&vid=9910056558424378220&abtest=101830_2-102133_2-17451_2&klogid=0396153564"));
        data.add(new DataModel(
                "https://img2.baidu.com/it/u=1627170220,4052548830&fm=253&fmt=auto&app=120&f=JPEG?w=500&h=293",
                "电脑剪辑视频太卡怎么办 学会这招 低配电脑也能剪辑4k素材",
                "https://vd2.bdstatic.com/mda-kgwqq8ndhesa7s53/v1-cae/sc/mda-kgwqq8ndhesa7s53.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362619-0-0-c27935457f6656c271dc92f3f4483bfe&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0419505167&vid=7131731978444423933&abtest=101830_2-102133_2-17451_2&klogid=0419505167"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D2366581877%2C4289441815%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=9b1d330f922b9aad97bcdfd9b0edd8ee",
                "良心推荐，10款好用、免费的视频剪辑软件！满足创作需求",
                "https://vd2.bdstatic.com/mda-nak9dgt0r46d5ym5/sc/cae_h264_nowatermark_delogo/1642747969359353146/mda-nak9dgt0r46d5ym5.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362646-0-0-0fa975f308c5a5d57a2c3424bcc56c43&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0446023010&vid=17644200540932742759&abtest=101830_2-102133_2-17451_2&klogid=0446023010"));
        data.add(new DataModel(
                "https://img1.baidu.com/it/u=3412916114,2236633060&fm=253&fmt=auto&app=138&f=JPEG?w=957&h=500",
                "4K视频剪辑，无限视频层，你想要的功能巧影都能满足你",
                "https://vd3.bdstatic.com/mda-jg0t9b4zexzjby7j/sc/mda-jg0t9b4zexzjby7j.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362679-0-0-6b24b02a2252afb8860c9c7b5832c8ed&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0479675080&vid=15752594672432611217&abtest=101830_2-102133_2-17451_2&klogid=0479675080"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1455312719%2C143130205%26fm%3D222%26app%3D106%26f%3DJPEG%3Fw%3D657%26h%3D370%26s%3D5E0717645873188E7CA9A895030090A3&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=99a2f19e5cedbb11724b26d20eaf3a67",
                "学视频剪辑制作，我们教你很靠谱",
                "https://vd4.bdstatic.com/mda-na3dkgc9p7g1cu6i/sc/h264/1641288966387952921/mda-na3dkgc9p7g1cu6i.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362696-0-0-2d7a0c5183548901ff68103cf40b18d0&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0496081307&vid=8255579453574974845&abtest=101830_2-102133_2-17451_2&klogid=0496081307"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1335437216%2C2371034408%26fm%3D222%26app%3D108%26f%3DPNG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=4540968a97a87b313bfd92e3f42edf7b",
                "如何学视频剪辑",
                "https://vd2.bdstatic.com/mda-nddd4rp9f4rr3pve/sc/cae_h264_delogo/1649928574263275163/mda-nddd4rp9f4rr3pve.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362733-0-0-46436e4a27cba5ddd8674181895db1aa&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0533789457&vid=4954275095123525753&abtest=101830_2-102133_2-17451_2&klogid=0533789457"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fc3ef0f168c6bfc776439eff15a6221a4.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=23761d2c0f96a0d42c9e24e2ceef45f0",
                "视频剪辑在哪里学",
                "https://vd2.bdstatic.com/mda-kie471w79cy9zvsr/v1-cae/sc/mda-kie471w79cy9zvsr.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362757-0-0-b59229dccbc3c7a3571f70218493d2ce&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0557545098&vid=4873283582495931133&abtest=101830_2-102133_2-17451_2&klogid=0557545098"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F2143cd9d79ec31659b4b8a714a5f55b2.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=41ecaa72b05c0198a861cf9d6def41cd",
                "零基础成片，用《好看视频》APP剪辑只需这3步！轻松搞定剪辑",
                "https://vd2.bdstatic.com/mda-mbjnprm3ywhf1ita/v1-hknm/sc/mda-mbjnprm3ywhf1ita.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362789-0-0-5cb562ee74f853a042c92aad4407108e&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0589372694&vid=2825546442024366103&abtest=101830_2-102133_2-17451_2&klogid=0589372694"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F15235009931a090bfa531025f34f726eb9078c3af7.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=2b2a102b97ab684ceb39534fe96e5086",
                "学拍视频剪辑2分钟学会视频特效画中画 剪辑常用的效果之一",
                "https://vd3.bdstatic.com/mda-idbf4i8vkmxe3reb/sc/mda-idbf4i8vkmxe3reb.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362815-0-0-d8f48718f3d4dcf487187fad1fee34a4&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0615610576&vid=6105734390789018234&abtest=101830_2-102133_2-17451_2&klogid=0615610576"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F67f38888a5d3092a23fd5f48ec6d95f6.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=53a8cbb6dd9ad2704ab4376260d21690",
                "自媒体视频教学vlog，视频剪辑难吗？几分钟看完视频剪辑全过程",
                "https://vd2.bdstatic.com/mda-jjig27r5z7za53cp/sc/mda-jjig27r5z7za53cp.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362836-0-0-3c0fa125f780a99e4d1e28cc93c876fe&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0635695429&vid=15393811670056661260&abtest=101830_2-102133_2-17451_2&klogid=0635695429"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D863575947%2C2341879983%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=b3ee4528a66aa531d0d2d8141990d4f1",
                "PR视频剪辑制作教程：2.2关键帧做伪镜头动画",
                "https://vd4.bdstatic.com/mda-mm90u2k602a6eb9i/sc/cae_h264/1639103363047905850/mda-mm90u2k602a6eb9i.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362862-0-0-bb7a79db5d5e628a415cb9a20604c491&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0662166775&vid=9952541486538984242&abtest=101830_2-102133_2-17451_2&klogid=0662166775"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1716365419%2C3390702972%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=d01d1375fc80956f2137c1182656aa5b",
                "手把手教你毫无保留，不用转场，如何硬切剪辑视频",
                "https://vd2.bdstatic.com/mda-mhhrw3nbtpxj5vdq/sc/cae_h264_nowatermark/1629342047621284552/mda-mhhrw3nbtpxj5vdq.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362888-0-0-a1db9c8be1bd7af85013deafcb46817b&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0688239034&vid=3112512737113458229&abtest=101830_2-102133_2-17451_2&klogid=0688239034"));
        data.add(new DataModel(
                "https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F9b23eaca83afa96cd3c635e6c8f0a01a.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=9cb7f5bdcb605ce4fb7f02737b9e2f34",
                "摄影摄像师：非常实用的视频剪辑技巧",
                "https://vd2.bdstatic.com/mda-jfae4jjj371q28rq/sc/mda-jfae4jjj371q28rq.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1652362914-0-0-d27f9cd0a57aaebada315ae696c82d07&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0714031681&vid=8238902551976071613&abtest=101830_2-102133_2-17451_2&klogid=0714031681"));
        // Returns twenty entries. Nothing is cached, so each call creates twenty new objects, and
        // two calls yield lists that differ by reference even though their field values match.
        return data;
    }

    /**
     * Returns the raw field, which for the bundled entries is the video file address, not prose.
     */
    public String getContent() {
        return content;
    }

    /**
     * Returns the field as stored; for the bundled entries, this is the cover picture's https
     * address.
     */
    public String getImg() {
        return img;
    }

    /**
     * Returns the title unchanged; no trimming or length limit is applied.
     */
    public String getName() {
        return name;
    }

    /**
     * May return null, for example for any item from getData2, or for any object built with the
     * three-argument constructor that never had setTime called on it.
     */
    public String getTime() {
        return time;
    }

    /**
     * Overwrites the value with no checks, so null or an empty string is accepted and later seen
     * by getContent and by direct reads of the public field.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Same unchecked overwrite as the other setters; the public img field reflects the change at
     * once.
     */
    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Unchecked overwrite; returns nothing, so unlike setTime it cannot be chained.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unlike the other setters, this returns this, so a label can be attached in the same
     * expression. For example, new DataModel(img, name, content).setTime("02:10") ends with the
     * same field values as the four-argument constructor given 02:10.
     */
    public DataModel setTime(String time) {
        this.time = time;
        return this;
    }
}
