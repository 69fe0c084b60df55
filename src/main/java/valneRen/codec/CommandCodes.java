/*
 * Holds a flat table of 16-bit command codes as short constants, plus three helpers that pack
 * fields into a byte array through the scripting API's named DataBuffer. The constants have no
 * behaviour here; other code compares or writes them. Each one is a static final primitive set
 * from a constant expression, so the compiler copies its value into every class that uses it, and
 * a changed value only takes effect in classes that are recompiled. Each helper runs the same
 * steps on the buffer named "data": create it, write fields in a fixed order, copy its contents
 * out with toBytes, then release it. No instance state is kept, and the only input besides the
 * arguments is ScriptContext.currentValue(), which encodeStringField reads at the moment of the
 * call.
 */
package valneRen.codec;

import scriptAPI.core.DataBuffer;

import valneRen.ScriptContext;

/**
 * Shared command-code constants and encoding helpers.
 */
public class CommandCodes {

    /**
     * Each trailing comment gives the same value in hexadecimal. For 4368: 0x11 is 17, 17 * 256 is
     * 4352, and 4352 + 16 is 4368, so the value is 0x1110. Each name repeats the decimal value, so
     * a changed value needs a matching rename or the name will state the wrong number.
     */
    public static final short CODE_4368 = 4368; // 0x1110
    public static final short CODE_4370 = 4370; // 0x1112
    public static final short CODE_4371 = 4371; // 0x1113
    public static final short CODE_4372 = 4372; // 0x1114
    public static final short CODE_4374 = 4374; // 0x1116
    public static final short CODE_4376 = 4376; // 0x1118
    public static final short CODE_4378 = 4378; // 0x111A
    public static final short CODE_4381 = 4381; // 0x111D
    public static final short CODE_4383 = 4383; // 0x111F
    public static final short CODE_4384 = 4384; // 0x1120
    public static final short CODE_4400 = 4400; // 0x1130
    public static final short CODE_4402 = 4402; // 0x1132
    public static final short CODE_4404 = 4404; // 0x1134
    public static final short CODE_4406 = 4406; // 0x1136
    public static final short CODE_4416 = 4416; // 0x1140
    public static final short CODE_4418 = 4418; // 0x1142
    public static final short CODE_4420 = 4420; // 0x1144
    public static final short CODE_4422 = 4422; // 0x1146
    /**
     * 4427 and 4429 are odd, unlike most values in this block, and they are declared before 4424.
     * Nothing in this class relies on the codes being even or sorted.
     */
    public static final short CODE_4427 = 4427; // 0x114B
    public static final short CODE_4429 = 4429; // 0x114D
    /**
     * Declaration order is not numeric order here: 4424 (0x1148) follows 4429 (0x114D). Code that
     * needs the values sorted must sort them itself rather than follow the order of the fields.
     */
    public static final short CODE_4424 = 4424; // 0x1148
    public static final short CODE_4432 = 4432; // 0x1150
    public static final short CODE_4434 = 4434; // 0x1152
    public static final short CODE_4448 = 4448; // 0x1160
    public static final short CODE_4464 = 4464; // 0x1170
    public static final short CODE_4466 = 4466; // 0x1172
    /**
     * 4096 is 16 * 256, so 0x1000. It is the lowest value in this block, which otherwise stays
     * between 0x1110 and 0x1172, yet it is declared last.
     */
    public static final short CODE_4096 = 4096; // 0x1000

    /**
     * This block starts in the 0x12xx range. 0x1200 is 18 * 256 = 4608, and 4635 - 4608 = 27 =
     * 0x1B, which gives the 0x121B in the comment.
     */
    public static final short CODE_4635 = 4635; // 0x121B
    public static final short CODE_4637 = 4637; // 0x121D
    public static final short CODE_4639 = 4639; // 0x121F
    public static final short CODE_4640 = 4640; // 0x1220
    public static final short CODE_4642 = 4642; // 0x1222
    public static final short CODE_4643 = 4643; // 0x1223
    public static final short CODE_4644 = 4644; // 0x1224
    public static final short CODE_4645 = 4645; // 0x1225
    public static final short CODE_4646 = 4646; // 0x1226
    public static final short CODE_4648 = 4648; // 0x1228
    public static final short CODE_4650 = 4650; // 0x122A
    public static final short CODE_4651 = 4651; // 0x122B
    public static final short CODE_4652 = 4652; // 0x122C
    public static final short CODE_4653 = 4653; // 0x122D
    public static final short CODE_4655 = 4655; // 0x122F
    /**
     * 4649 (0x1229) sits between 4655 and 4656 instead of after 4648, another case where field
     * order differs from numeric order.
     */
    public static final short CODE_4649 = 4649; // 0x1229
    public static final short CODE_4656 = 4656; // 0x1230
    public static final short CODE_4657 = 4657; // 0x1231
    public static final short CODE_4658 = 4658; // 0x1232
    public static final short CODE_4659 = 4659; // 0x1233
    public static final short CODE_4660 = 4660; // 0x1234
    public static final short CODE_4662 = 4662; // 0x1236
    public static final short CODE_4664 = 4664; // 0x1238
    public static final short CODE_4667 = 4667; // 0x123B
    public static final short CODE_4669 = 4669; // 0x123D
    public static final short CODE_4671 = 4671; // 0x123F
    /**
     * The block moves back to the 0x11xx range here: 4468 is 4352 + 116, and 116 is 0x74, so
     * 0x1174. The block then ends with 0x12xx values and 4097.
     */
    public static final short CODE_4468 = 4468; // 0x1174
    public static final short CODE_4470 = 4470; // 0x1176
    public static final short CODE_4480 = 4480; // 0x1180
    public static final short CODE_4482 = 4482; // 0x1182
    public static final short CODE_4484 = 4484; // 0x1184
    public static final short CODE_4486 = 4486; // 0x1186
    public static final short CODE_4488 = 4488; // 0x1188
    public static final short CODE_4490 = 4490; // 0x118A
    public static final short CODE_4491 = 4491; // 0x118B
    public static final short CODE_4496 = 4496; // 0x1190
    public static final short CODE_4498 = 4498; // 0x1192
    public static final short CODE_4608 = 4608; // 0x1200
    public static final short CODE_4610 = 4610; // 0x1202
    public static final short CODE_4612 = 4612; // 0x1204
    public static final short CODE_4614 = 4614; // 0x1206
    public static final short CODE_4616 = 4616; // 0x1208
    public static final short CODE_4619 = 4619; // 0x120B
    public static final short CODE_4621 = 4621; // 0x120D
    public static final short CODE_4623 = 4623; // 0x120F
    public static final short CODE_4624 = 4624; // 0x1210
    public static final short CODE_4626 = 4626; // 0x1212
    public static final short CODE_4627 = 4627; // 0x1213
    public static final short CODE_4628 = 4628; // 0x1214
    public static final short CODE_4629 = 4629; // 0x1215
    public static final short CODE_4630 = 4630; // 0x1216
    public static final short CODE_4632 = 4632; // 0x1218
    /**
     * 4097 is 0x1001, one above the 0x1000 that closes the first block.
     */
    public static final short CODE_4097 = 4097; // 0x1001

    /**
     * This block starts in the 0x13xx range. 0x1300 is 19 * 256 = 4864, and 4872 is 4864 + 8, so
     * 0x1308.
     */
    public static final short CODE_4872 = 4872; // 0x1308
    public static final short CODE_4875 = 4875; // 0x130B
    public static final short CODE_4877 = 4877; // 0x130D
    public static final short CODE_4879 = 4879; // 0x130F
    public static final short CODE_4880 = 4880; // 0x1310
    public static final short CODE_4882 = 4882; // 0x1312
    public static final short CODE_4884 = 4884; // 0x1314
    public static final short CODE_4886 = 4886; // 0x1316
    public static final short CODE_4888 = 4888; // 0x1318
    public static final short CODE_4891 = 4891; // 0x131B
    public static final short CODE_4892 = 4892; // 0x131C
    public static final short CODE_4896 = 4896; // 0x1320
    public static final short CODE_4898 = 4898; // 0x1322
    public static final short CODE_4900 = 4900; // 0x1324
    public static final short CODE_4902 = 4902; // 0x1326
    public static final short CODE_4907 = 4907; // 0x132B
    public static final short CODE_4909 = 4909; // 0x132D
    public static final short CODE_4912 = 4912; // 0x1330
    public static final short CODE_4914 = 4914; // 0x1332
    public static final short CODE_4916 = 4916; // 0x1334
    public static final short CODE_4928 = 4928; // 0x1340
    public static final short CODE_4930 = 4930; // 0x1342
    public static final short CODE_4932 = 4932; // 0x1344
    public static final short CODE_4934 = 4934; // 0x1346
    /**
     * 4917 (0x1335) and 4918 (0x1336) come after 4934, so this block is not in numeric order
     * either.
     */
    public static final short CODE_4917 = 4917; // 0x1335
    public static final short CODE_4918 = 4918; // 0x1336
    /**
     * The block switches to the 0x12xx range at 4672 = 4608 + 64 = 0x1240 and continues up to
     * 0x1280, then to 0x13xx values and 4098.
     */
    public static final short CODE_4672 = 4672; // 0x1240
    public static final short CODE_4674 = 4674; // 0x1242
    public static final short CODE_4676 = 4676; // 0x1244
    public static final short CODE_4677 = 4677; // 0x1245
    public static final short CODE_4678 = 4678; // 0x1246
    public static final short CODE_4680 = 4680; // 0x1248
    public static final short CODE_4682 = 4682; // 0x124A
    public static final short CODE_4683 = 4683; // 0x124B
    public static final short CODE_4684 = 4684; // 0x124C
    public static final short CODE_4688 = 4688; // 0x1250
    public static final short CODE_4690 = 4690; // 0x1252
    public static final short CODE_4692 = 4692; // 0x1254
    public static final short CODE_4704 = 4704; // 0x1260
    public static final short CODE_4706 = 4706; // 0x1262
    public static final short CODE_4720 = 4720; // 0x1270
    public static final short CODE_4722 = 4722; // 0x1272
    public static final short CODE_4724 = 4724; // 0x1274
    public static final short CODE_4726 = 4726; // 0x1276
    public static final short CODE_4728 = 4728; // 0x1278
    /**
     * 4725 (0x1275) is declared after 4728 although it is smaller.
     */
    public static final short CODE_4725 = 4725; // 0x1275
    public static final short CODE_4736 = 4736; // 0x1280
    public static final short CODE_4864 = 4864; // 0x1300
    public static final short CODE_4866 = 4866; // 0x1302
    public static final short CODE_4868 = 4868; // 0x1304
    public static final short CODE_4869 = 4869; // 0x1305
    public static final short CODE_4870 = 4870; // 0x1306
    public static final short CODE_4098 = 4098; // 0x1002

    /**
     * These values have no hex comment. By the same sum, 5165 - 5120 = 45 = 0x2D gives 0x142D, and
     * 5204 - 5120 = 84 = 0x54 gives 0x1454, so they lie in the 0x14xx range with the values
     * further down this block.
     */
    public static final short CODE_5165 = 5165;
    public static final short CODE_5168 = 5168;
    public static final short CODE_5170 = 5170;
    public static final short CODE_5172 = 5172;
    public static final short CODE_5174 = 5174;
    public static final short CODE_5176 = 5176;
    public static final short CODE_5178 = 5178;
    public static final short CODE_5180 = 5180;
    public static final short CODE_5182 = 5182;
    public static final short CODE_5183 = 5183;
    public static final short CODE_5184 = 5184;
    public static final short CODE_5186 = 5186;
    public static final short CODE_5188 = 5188;
    public static final short CODE_5190 = 5190;
    public static final short CODE_5192 = 5192;
    public static final short CODE_5195 = 5195;
    public static final short CODE_5197 = 5197;
    public static final short CODE_5199 = 5199;
    public static final short CODE_5200 = 5200;
    public static final short CODE_5202 = 5202;
    public static final short CODE_5204 = 5204;
    /**
     * 0x15 is 21, 21 * 256 is 5376, so 0x1500. Values in this block are not grouped by their high
     * byte in the order they appear.
     */
    public static final short CODE_5376 = 5376; // 0x1500
    public static final short CODE_5378 = 5378; // 0x1502
    public static final short CODE_5392 = 5392; // 0x1510
    public static final short CODE_5394 = 5394; // 0x1512
    public static final short CODE_5408 = 5408; // 0x1520
    /**
     * 5120 is 20 * 256 = 0x1400, the lowest of the 0x14xx values in this block. The block ends
     * with 4099 (0x1003).
     */
    public static final short CODE_5120 = 5120; // 0x1400
    public static final short CODE_5122 = 5122; // 0x1402
    public static final short CODE_5124 = 5124; // 0x1404
    public static final short CODE_5126 = 5126; // 0x1406
    public static final short CODE_5128 = 5128; // 0x1408
    public static final short CODE_5130 = 5130; // 0x140A
    public static final short CODE_5132 = 5132; // 0x140C
    public static final short CODE_5134 = 5134; // 0x140E
    public static final short CODE_5136 = 5136; // 0x1410
    public static final short CODE_5138 = 5138; // 0x1412
    public static final short CODE_5140 = 5140; // 0x1414
    public static final short CODE_5142 = 5142; // 0x1416
    public static final short CODE_5144 = 5144; // 0x1418
    public static final short CODE_5146 = 5146; // 0x141A
    public static final short CODE_5148 = 5148; // 0x141C
    public static final short CODE_5149 = 5149; // 0x141D
    public static final short CODE_5150 = 5150; // 0x141E
    public static final short CODE_5152 = 5152; // 0x1420
    public static final short CODE_5154 = 5154; // 0x1422
    public static final short CODE_5156 = 5156; // 0x1424
    public static final short CODE_5158 = 5158; // 0x1426
    public static final short CODE_5160 = 5160; // 0x1428
    public static final short CODE_5162 = 5162; // 0x142A
    public static final short CODE_5164 = 5164; // 0x142C
    public static final short CODE_5166 = 5166; // 0x142E
    public static final short CODE_5167 = 5167; // 0x142F
    public static final short CODE_4099 = 4099; // 0x1003

    /**
     * This block mixes several high bytes. 6152 is 0x1800 (6144) plus 8, so 0x1808, and the next
     * lines drop to 0x11xx before climbing to 0x19xx.
     */
    public static final short CODE_6152 = 6152; // 0x1808
    public static final short CODE_6154 = 6154; // 0x180A
    /**
     * 4386 is 4352 + 34, and 34 is 0x22, so 0x1122. It is declared among 0x18xx values.
     */
    public static final short CODE_4386 = 4386; // 0x1122
    public static final short CODE_4388 = 4388; // 0x1124
    public static final short CODE_4390 = 4390; // 0x1126
    public static final short CODE_6157 = 6157; // 0x180D
    public static final short CODE_6400 = 6400; // 0x1900
    public static final short CODE_6402 = 6402; // 0x1902
    public static final short CODE_6404 = 6404; // 0x1904
    public static final short CODE_6406 = 6406; // 0x1906
    public static final short CODE_6408 = 6408; // 0x1908
    public static final short CODE_6410 = 6410; // 0x190A
    public static final short CODE_6412 = 6412; // 0x190C
    public static final short CODE_6414 = 6414; // 0x190E
    public static final short CODE_6416 = 6416; // 0x1910
    public static final short CODE_6418 = 6418; // 0x1912
    public static final short CODE_6420 = 6420; // 0x1914
    public static final short CODE_6422 = 6422; // 0x1916
    public static final short CODE_6424 = 6424; // 0x1918
    /**
     * 4120 is 4096 + 24 = 0x1018, placed among the 0x19xx values.
     */
    public static final short CODE_4120 = 4120; // 0x1018
    public static final short CODE_6432 = 6432; // 0x1920
    public static final short CODE_6434 = 6434; // 0x1922
    public static final short CODE_6436 = 6436; // 0x1924
    public static final short CODE_6438 = 6438; // 0x1926
    public static final short CODE_6440 = 6440; // 0x1928
    public static final short CODE_6448 = 6448; // 0x1930
    /**
     * 5410 is 5376 + 34 = 0x1522. The 0x15xx, 0x16xx, 0x17xx and 0x18xx values that follow are in
     * ascending order, ending with 4100 (0x1004).
     */
    public static final short CODE_5410 = 5410; // 0x1522
    public static final short CODE_5412 = 5412; // 0x1524
    public static final short CODE_5414 = 5414; // 0x1526
    public static final short CODE_5416 = 5416; // 0x1528
    public static final short CODE_5419 = 5419; // 0x152B
    public static final short CODE_5421 = 5421; // 0x152D
    public static final short CODE_5440 = 5440; // 0x1540
    public static final short CODE_5442 = 5442; // 0x1542
    public static final short CODE_5444 = 5444; // 0x1544
    public static final short CODE_5456 = 5456; // 0x1550
    public static final short CODE_5458 = 5458; // 0x1552
    public static final short CODE_5472 = 5472; // 0x1560
    public static final short CODE_5474 = 5474; // 0x1562
    public static final short CODE_5488 = 5488; // 0x1570
    public static final short CODE_5490 = 5490; // 0x1572
    public static final short CODE_5492 = 5492; // 0x1574
    public static final short CODE_5494 = 5494; // 0x1576
    public static final short CODE_5632 = 5632; // 0x1600
    public static final short CODE_5888 = 5888; // 0x1700
    public static final short CODE_5890 = 5890; // 0x1702
    public static final short CODE_5892 = 5892; // 0x1704
    public static final short CODE_5894 = 5894; // 0x1706
    public static final short CODE_6144 = 6144; // 0x1800
    public static final short CODE_6146 = 6146; // 0x1802
    public static final short CODE_6148 = 6148; // 0x1804
    public static final short CODE_6150 = 6150; // 0x1806
    public static final short CODE_4100 = 4100; // 0x1004

    /**
     * These 0x62xx values have no hex comment. 0x62 is 98, 98 * 256 is 25088 = 0x6200, so 25097 is
     * 0x6209 and 25192 is 0x6268. They are not declared in order: 25097 comes before 25088, and
     * 25093 after 25096.
     */
    public static final short CODE_25097 = 25097;
    public static final short CODE_25088 = 25088;
    public static final short CODE_25090 = 25090;
    public static final short CODE_25092 = 25092;
    public static final short CODE_25094 = 25094;
    public static final short CODE_25095 = 25095;
    public static final short CODE_25096 = 25096;
    public static final short CODE_25093 = 25093;
    public static final short CODE_25120 = 25120;
    public static final short CODE_25121 = 25121;
    public static final short CODE_25122 = 25122;
    public static final short CODE_25123 = 25123;
    public static final short CODE_25124 = 25124;
    public static final short CODE_25136 = 25136;
    public static final short CODE_25138 = 25138;
    public static final short CODE_25140 = 25140;
    public static final short CODE_25141 = 25141;
    public static final short CODE_25143 = 25143;
    public static final short CODE_25168 = 25168;
    public static final short CODE_25170 = 25170;
    /**
     * 25202 is 25088 + 114 = 0x6272, declared between 25170 (0x6252) and 25184 (0x6260).
     */
    public static final short CODE_25202 = 25202;
    public static final short CODE_25184 = 25184;
    public static final short CODE_25186 = 25186;
    public static final short CODE_25188 = 25188;
    public static final short CODE_25190 = 25190;
    public static final short CODE_25192 = 25192;
    /**
     * 6450 is 6400 + 50, and 50 is 0x32, so 0x1932. These continue the 0x19xx run from the block
     * above.
     */
    public static final short CODE_6450 = 6450; // 0x1932
    public static final short CODE_6452 = 6452; // 0x1934
    public static final short CODE_6454 = 6454; // 0x1936
    public static final short CODE_6456 = 6456; // 0x1938
    public static final short CODE_6458 = 6458; // 0x193A
    public static final short CODE_6459 = 6459; // 0x193B
    public static final short CODE_6460 = 6460; // 0x193C
    public static final short CODE_6461 = 6461; // 0x193D
    public static final short CODE_6462 = 6462; // 0x193E
    /**
     * 0x60 is 96, 96 * 256 is 24576, so 0x6000. The run goes up to 0x6018 and skips 0x6006. The
     * block ends with 4101 (0x1005).
     */
    public static final short CODE_24576 = 24576; // 0x6000
    public static final short CODE_24577 = 24577; // 0x6001
    public static final short CODE_24578 = 24578; // 0x6002
    public static final short CODE_24579 = 24579; // 0x6003
    public static final short CODE_24580 = 24580; // 0x6004
    public static final short CODE_24581 = 24581; // 0x6005
    public static final short CODE_24583 = 24583; // 0x6007
    public static final short CODE_24584 = 24584; // 0x6008
    public static final short CODE_24585 = 24585; // 0x6009
    public static final short CODE_24586 = 24586; // 0x600A
    public static final short CODE_24587 = 24587; // 0x600B
    public static final short CODE_24588 = 24588; // 0x600C
    public static final short CODE_24592 = 24592; // 0x6010
    public static final short CODE_24594 = 24594; // 0x6012
    public static final short CODE_24596 = 24596; // 0x6014
    public static final short CODE_24598 = 24598; // 0x6016
    public static final short CODE_24600 = 24600; // 0x6018
    public static final short CODE_4101 = 4101; // 0x1005

    /**
     * The 0x63xx block begins at 99 * 256 = 25344. Unlike the blocks around it, this one has no
     * 0x10xx constant at its end.
     */
    public static final short CODE_25344 = 25344; // 0x6300
    public static final short CODE_25345 = 25345; // 0x6301
    public static final short CODE_25346 = 25346; // 0x6302
    public static final short CODE_25347 = 25347; // 0x6303
    public static final short CODE_25348 = 25348; // 0x6304
    public static final short CODE_25349 = 25349; // 0x6305
    public static final short CODE_25350 = 25350; // 0x6306
    public static final short CODE_25351 = 25351; // 0x6307
    public static final short CODE_25376 = 25376; // 0x6320
    public static final short CODE_25377 = 25377; // 0x6321
    public static final short CODE_25378 = 25378; // 0x6322
    public static final short CODE_25379 = 25379; // 0x6323
    public static final short CODE_25380 = 25380; // 0x6324
    public static final short CODE_25381 = 25381; // 0x6325
    public static final short CODE_25382 = 25382; // 0x6326
    public static final short CODE_25408 = 25408; // 0x6340
    public static final short CODE_25409 = 25409; // 0x6341
    public static final short CODE_25410 = 25410; // 0x6342
    public static final short CODE_25411 = 25411; // 0x6343
    /**
     * 25361 is 25344 + 17 = 0x6311. It is declared after 0x6343 rather than after 0x6307.
     */
    public static final short CODE_25361 = 25361; // 0x6311

    /**
     * Codes from 0x8000 up are too big for a short, whose maximum is 32767, so each is stored as
     * its 16-bit value minus 65536: 32768 - 65536 = -32768. The M in the name marks that sign. To
     * recover the unsigned form, mask with 0xFFFF: -32763 & 0xFFFF = 32773 = 0x8005.
     */
    public static final short CODE_M32768 = -32768; // 0x8000
    public static final short CODE_M32767 = -32767; // 0x8001
    public static final short CODE_M32766 = -32766; // 0x8002
    public static final short CODE_M32765 = -32765; // 0x8003
    public static final short CODE_M32764 = -32764; // 0x8004
    public static final short CODE_M32763 = -32763; // 0x8005

    /**
     * These values have no hex comment: 25194 - 25088 = 106 = 0x6A gives 0x626A, and 25225 gives
     * 0x6289. 25209 is declared before 25208, and 25219 does not appear. The block ends with 4102
     * (0x1006).
     */
    public static final short CODE_25194 = 25194;
    public static final short CODE_25196 = 25196;
    public static final short CODE_25198 = 25198;
    public static final short CODE_25200 = 25200;
    public static final short CODE_25203 = 25203;
    public static final short CODE_25204 = 25204;
    public static final short CODE_25205 = 25205;
    public static final short CODE_25206 = 25206;
    public static final short CODE_25207 = 25207;
    public static final short CODE_25209 = 25209;
    public static final short CODE_25208 = 25208;
    public static final short CODE_25210 = 25210;
    public static final short CODE_25211 = 25211;
    public static final short CODE_25212 = 25212;
    public static final short CODE_25213 = 25213;
    public static final short CODE_25214 = 25214;
    public static final short CODE_25215 = 25215;
    public static final short CODE_25216 = 25216;
    public static final short CODE_25217 = 25217;
    public static final short CODE_25218 = 25218;
    public static final short CODE_25220 = 25220;
    public static final short CODE_25221 = 25221;
    public static final short CODE_25222 = 25222;
    public static final short CODE_25223 = 25223;
    public static final short CODE_25224 = 25224;
    public static final short CODE_25225 = 25225;
    public static final short CODE_4102 = 4102; // 0x1006

    /**
     * Converted the same way as above: -32486 + 65536 = 33050, and 33050 - 32768 = 282 = 0x11A, so
     * 0x811A. -32384 becomes 0x8180. -32440 (0x8148) is declared after -32435 (0x814D).
     */
    public static final short CODE_M32486 = -32486;
    public static final short CODE_M32483 = -32483;
    public static final short CODE_M32481 = -32481;
    public static final short CODE_M32480 = -32480;
    public static final short CODE_M32478 = -32478;
    public static final short CODE_M32476 = -32476;
    public static final short CODE_M32474 = -32474;
    public static final short CODE_M32464 = -32464;
    public static final short CODE_M32462 = -32462;
    public static final short CODE_M32460 = -32460;
    public static final short CODE_M32458 = -32458;
    public static final short CODE_M32448 = -32448;
    public static final short CODE_M32446 = -32446;
    public static final short CODE_M32444 = -32444;
    public static final short CODE_M32442 = -32442;
    public static final short CODE_M32437 = -32437;
    public static final short CODE_M32435 = -32435;
    public static final short CODE_M32440 = -32440;
    public static final short CODE_M32432 = -32432;
    public static final short CODE_M32430 = -32430;
    public static final short CODE_M32416 = -32416;
    public static final short CODE_M32400 = -32400;
    public static final short CODE_M32398 = -32398;
    public static final short CODE_M32396 = -32396;
    public static final short CODE_M32394 = -32394;
    public static final short CODE_M32384 = -32384;

    /**
     * These continue the 0x80xx series from the first negative block, with hex comments: -32762 +
     * 65536 = 32774 = 0x8006.
     */
    public static final short CODE_M32762 = -32762; // 0x8006
    public static final short CODE_M32761 = -32761; // 0x8007
    public static final short CODE_M32760 = -32760; // 0x8008
    public static final short CODE_M32758 = -32758; // 0x800A
    public static final short CODE_M32757 = -32757; // 0x800B
    public static final short CODE_M32755 = -32755; // 0x800D
    public static final short CODE_M32752 = -32752; // 0x8010
    public static final short CODE_M32750 = -32750; // 0x8012
    public static final short CODE_M32748 = -32748; // 0x8014
    public static final short CODE_M32746 = -32746; // 0x8016
    public static final short CODE_M32736 = -32736; // 0x8020
    public static final short CODE_M32734 = -32734; // 0x8022
    public static final short CODE_M32733 = -32733; // 0x8023
    public static final short CODE_M32732 = -32732; // 0x8024
    public static final short CODE_M32731 = -32731; // 0x8025
    /**
     * -32512 + 65536 = 33024, and 129 * 256 = 33024, so 0x8100. This block ends with 4103
     * (0x1007).
     */
    public static final short CODE_M32512 = -32512; // 0x8100
    public static final short CODE_M32511 = -32511; // 0x8101
    public static final short CODE_M32510 = -32510; // 0x8102
    public static final short CODE_M32509 = -32509; // 0x8103
    public static final short CODE_M32508 = -32508; // 0x8104
    public static final short CODE_M32496 = -32496; // 0x8110
    public static final short CODE_M32494 = -32494; // 0x8112
    public static final short CODE_M32493 = -32493; // 0x8113
    public static final short CODE_M32492 = -32492; // 0x8114
    public static final short CODE_M32490 = -32490; // 0x8116
    public static final short CODE_M32488 = -32488; // 0x8118
    public static final short CODE_4103 = 4103; // 0x1007

    /**
     * -32225 + 65536 = 33311, and 33311 - 32768 = 543 = 0x21F, so 0x821F, as the comment says.
     */
    public static final short CODE_M32225 = -32225; // 0x821F
    public static final short CODE_M32224 = -32224; // 0x8220
    public static final short CODE_M32222 = -32222; // 0x8222
    public static final short CODE_M32221 = -32221; // 0x8223
    public static final short CODE_M32220 = -32220; // 0x8224
    /**
     * -32180 (0x824C) is declared among the 0x822x values, well away from its numeric place.
     */
    public static final short CODE_M32180 = -32180; // 0x824C
    public static final short CODE_M32219 = -32219; // 0x8225
    public static final short CODE_M32218 = -32218; // 0x8226
    public static final short CODE_M32216 = -32216; // 0x8228
    public static final short CODE_M32215 = -32215; // 0x8229
    public static final short CODE_M32214 = -32214; // 0x822A
    public static final short CODE_M32213 = -32213; // 0x822B
    public static final short CODE_M32212 = -32212; // 0x822C
    public static final short CODE_M32211 = -32211; // 0x822D
    public static final short CODE_M32209 = -32209; // 0x822F
    public static final short CODE_M32208 = -32208; // 0x8230
    public static final short CODE_M32207 = -32207; // 0x8231
    public static final short CODE_M32206 = -32206; // 0x8232
    public static final short CODE_M32205 = -32205; // 0x8233
    public static final short CODE_M32204 = -32204; // 0x8234
    public static final short CODE_M32202 = -32202; // 0x8236
    public static final short CODE_M32200 = -32200; // 0x8238
    public static final short CODE_M32197 = -32197; // 0x823B
    public static final short CODE_M32195 = -32195; // 0x823D
    public static final short CODE_M32193 = -32193; // 0x823F
    public static final short CODE_M32192 = -32192; // 0x8240
    /**
     * This half of the block has no hex comments. -32382 works out to 0x8182, -32256 to 0x8200 and
     * -32227 to 0x821D, so it runs from the 0x81xx range into the 0x82xx range. The block ends
     * with 4104 (0x1008).
     */
    public static final short CODE_M32382 = -32382;
    public static final short CODE_M32380 = -32380;
    public static final short CODE_M32378 = -32378;
    public static final short CODE_M32376 = -32376;
    public static final short CODE_M32374 = -32374;
    public static final short CODE_M32373 = -32373;
    public static final short CODE_M32368 = -32368;
    public static final short CODE_M32366 = -32366;
    public static final short CODE_M32256 = -32256;
    public static final short CODE_M32255 = -32255;
    public static final short CODE_M32254 = -32254;
    public static final short CODE_M32252 = -32252;
    public static final short CODE_M32250 = -32250;
    public static final short CODE_M32248 = -32248;
    public static final short CODE_M32245 = -32245;
    public static final short CODE_M32243 = -32243;
    public static final short CODE_M32241 = -32241;
    public static final short CODE_M32240 = -32240;
    public static final short CODE_M32238 = -32238;
    public static final short CODE_M32237 = -32237;
    public static final short CODE_M32236 = -32236;
    public static final short CODE_M32235 = -32235;
    public static final short CODE_M32234 = -32234;
    public static final short CODE_M32232 = -32232;
    public static final short CODE_M32229 = -32229;
    public static final short CODE_M32227 = -32227;
    public static final short CODE_4104 = 4104; // 0x1008

    /**
     * -31987 + 65536 = 33549, and 33549 - 32768 = 781 = 0x30D, so 0x830D. The 0x83xx values here
     * have no hex comment.
     */
    public static final short CODE_M31987 = -31987;
    public static final short CODE_M31985 = -31985;
    public static final short CODE_M31984 = -31984;
    public static final short CODE_M31982 = -31982;
    public static final short CODE_M31980 = -31980;
    public static final short CODE_M31978 = -31978;
    public static final short CODE_M31976 = -31976;
    public static final short CODE_M31973 = -31973;
    public static final short CODE_M31972 = -31972;
    /**
     * -31946 (0x8336) is declared before -31947 (0x8335), and both come before -31968 (0x8320).
     */
    public static final short CODE_M31946 = -31946;
    public static final short CODE_M31947 = -31947;
    public static final short CODE_M31968 = -31968;
    public static final short CODE_M31966 = -31966;
    public static final short CODE_M31964 = -31964;
    public static final short CODE_M31962 = -31962;
    public static final short CODE_M31957 = -31957;
    public static final short CODE_M31955 = -31955;
    public static final short CODE_M31952 = -31952;
    public static final short CODE_M31950 = -31950;
    public static final short CODE_M31948 = -31948;
    public static final short CODE_M31936 = -31936;
    public static final short CODE_M31934 = -31934;
    public static final short CODE_M31932 = -31932;
    public static final short CODE_M31930 = -31930;
    /**
     * -31744 + 65536 = 33792 = 132 * 256, so 0x8400. -31742 is 0x8402.
     */
    public static final short CODE_M31744 = -31744;
    public static final short CODE_M31742 = -31742;
    /**
     * From here the block returns to commented 0x82xx values, starting at 0x8242, and moves up to
     * 0x83xx.
     */
    public static final short CODE_M32190 = -32190; // 0x8242
    public static final short CODE_M32188 = -32188; // 0x8244
    public static final short CODE_M32187 = -32187; // 0x8245
    public static final short CODE_M32186 = -32186; // 0x8246
    public static final short CODE_M32184 = -32184; // 0x8248
    public static final short CODE_M32182 = -32182; // 0x824A
    public static final short CODE_M32181 = -32181; // 0x824B
    public static final short CODE_M32176 = -32176; // 0x8250
    public static final short CODE_M32174 = -32174; // 0x8252
    public static final short CODE_M32172 = -32172; // 0x8254
    public static final short CODE_M32160 = -32160; // 0x8260
    public static final short CODE_M32158 = -32158; // 0x8262
    public static final short CODE_M32144 = -32144; // 0x8270
    public static final short CODE_M32142 = -32142; // 0x8272
    public static final short CODE_M32140 = -32140; // 0x8274
    public static final short CODE_M32138 = -32138; // 0x8276
    public static final short CODE_M32136 = -32136; // 0x8278
    /**
     * -32139 (0x8275) is declared after -32136 (0x8278) although it is smaller as an unsigned
     * code.
     */
    public static final short CODE_M32139 = -32139; // 0x8275
    public static final short CODE_M32128 = -32128; // 0x8280
    public static final short CODE_M32000 = -32000; // 0x8300
    public static final short CODE_M31998 = -31998; // 0x8302
    public static final short CODE_M31996 = -31996; // 0x8304
    public static final short CODE_M31995 = -31995; // 0x8305
    public static final short CODE_M31994 = -31994; // 0x8306
    public static final short CODE_M31992 = -31992; // 0x8308
    /**
     * -31989 works out to 0x830B. It has no hex comment, unlike the lines above it, and is
     * followed by 4106 (0x100A).
     */
    public static final short CODE_M31989 = -31989;
    public static final short CODE_4106 = 4106; // 0x100A

    /**
     * -31694 + 65536 = 33842, and 33842 - 32768 = 1074 = 0x432, so 0x8432. This block covers the
     * 0x84xx and 0x85xx ranges without hex comments.
     */
    public static final short CODE_M31694 = -31694;
    public static final short CODE_M31692 = -31692;
    public static final short CODE_M31690 = -31690;
    public static final short CODE_M31688 = -31688;
    public static final short CODE_M31686 = -31686;
    public static final short CODE_M31684 = -31684;
    public static final short CODE_M31682 = -31682;
    public static final short CODE_M31681 = -31681;
    public static final short CODE_M31680 = -31680;
    public static final short CODE_M31678 = -31678;
    public static final short CODE_M31676 = -31676;
    public static final short CODE_M31674 = -31674;
    public static final short CODE_M31672 = -31672;
    public static final short CODE_M31669 = -31669;
    public static final short CODE_M31667 = -31667;
    public static final short CODE_M31665 = -31665;
    public static final short CODE_M31664 = -31664;
    public static final short CODE_M31662 = -31662;
    public static final short CODE_M31660 = -31660;
    /**
     * -31488 works out to 0x8500, -31472 to 0x8510 and -31456 to 0x8520.
     */
    public static final short CODE_M31488 = -31488;
    public static final short CODE_M31486 = -31486;
    public static final short CODE_M31472 = -31472;
    public static final short CODE_M31470 = -31470;
    public static final short CODE_M31456 = -31456;
    public static final short CODE_M31454 = -31454;
    public static final short CODE_M31452 = -31452;
    /**
     * -31740 works out to 0x8404. These fill in the 0x84xx range below the values that open this
     * block.
     */
    public static final short CODE_M31740 = -31740;
    public static final short CODE_M31738 = -31738;
    public static final short CODE_M31736 = -31736;
    public static final short CODE_M31734 = -31734;
    public static final short CODE_M31732 = -31732;
    public static final short CODE_M31730 = -31730;
    public static final short CODE_M31728 = -31728;
    public static final short CODE_M31726 = -31726;
    public static final short CODE_M31724 = -31724;
    public static final short CODE_M31722 = -31722;
    public static final short CODE_M31720 = -31720;
    public static final short CODE_M31718 = -31718;
    public static final short CODE_M31716 = -31716;
    public static final short CODE_M31715 = -31715;
    public static final short CODE_M31714 = -31714;
    public static final short CODE_M31712 = -31712;
    public static final short CODE_M31710 = -31710;
    public static final short CODE_M31708 = -31708;
    public static final short CODE_M31706 = -31706;
    public static final short CODE_M31704 = -31704;
    public static final short CODE_M31702 = -31702;
    public static final short CODE_M31700 = -31700;
    public static final short CODE_M31698 = -31698;
    /**
     * The order here is -31697 (0x842F), -31699 (0x842D), then -31696 (0x8430), so these three are
     * not sorted. The block ends with 4107 (0x100B).
     */
    public static final short CODE_M31697 = -31697;
    public static final short CODE_M31699 = -31699;
    public static final short CODE_M31696 = -31696;
    public static final short CODE_4107 = 4107; // 0x100B

    /**
     * -30707 works out to 0x880D and -30464 to 0x8900. None of the 0x88xx to 0x89xx values here
     * has a hex comment.
     */
    public static final short CODE_M30707 = -30707;
    public static final short CODE_M30464 = -30464;
    public static final short CODE_M30462 = -30462;
    public static final short CODE_M30460 = -30460;
    public static final short CODE_M30458 = -30458;
    public static final short CODE_M30456 = -30456;
    public static final short CODE_M30454 = -30454;
    public static final short CODE_M30452 = -30452;
    public static final short CODE_M30450 = -30450;
    public static final short CODE_M30448 = -30448;
    public static final short CODE_M30446 = -30446;
    public static final short CODE_M30444 = -30444;
    public static final short CODE_M30442 = -30442;
    public static final short CODE_M30440 = -30440;
    /**
     * -32744 (0x8018) sits among 0x89xx values and is the only line in this block with a hex
     * comment.
     */
    public static final short CODE_M32744 = -32744; // 0x8018
    public static final short CODE_M30432 = -30432;
    public static final short CODE_M30430 = -30430;
    public static final short CODE_M30428 = -30428;
    public static final short CODE_M30426 = -30426;
    public static final short CODE_M30424 = -30424;
    public static final short CODE_M30416 = -30416;
    public static final short CODE_M30414 = -30414;
    public static final short CODE_M30412 = -30412;
    public static final short CODE_M30410 = -30410;
    public static final short CODE_M30408 = -30408;
    public static final short CODE_M30406 = -30406;
    /**
     * -31450 + 65536 = 34086, and 34086 - 32768 = 1318 = 0x526, so 0x8526. This continues the
     * 0x85xx range from the block above.
     */
    public static final short CODE_M31450 = -31450;
    public static final short CODE_M31448 = -31448;
    public static final short CODE_M31445 = -31445;
    public static final short CODE_M31443 = -31443;
    public static final short CODE_M31424 = -31424;
    public static final short CODE_M31422 = -31422;
    public static final short CODE_M31420 = -31420;
    public static final short CODE_M31408 = -31408;
    public static final short CODE_M31406 = -31406;
    public static final short CODE_M31392 = -31392;
    public static final short CODE_M31390 = -31390;
    public static final short CODE_M31376 = -31376;
    public static final short CODE_M31374 = -31374;
    public static final short CODE_M31372 = -31372;
    public static final short CODE_M31370 = -31370;
    /**
     * -31232 works out to 0x8600, -30976 to 0x8700 and -30720 to 0x8800. The block ends with 4109
     * (0x100D).
     */
    public static final short CODE_M31232 = -31232;
    public static final short CODE_M30976 = -30976;
    public static final short CODE_M30974 = -30974;
    public static final short CODE_M30972 = -30972;
    public static final short CODE_M30970 = -30970;
    public static final short CODE_M30720 = -30720;
    public static final short CODE_M30718 = -30718;
    public static final short CODE_M30716 = -30716;
    public static final short CODE_M30714 = -30714;
    public static final short CODE_M30712 = -30712;
    public static final short CODE_M30710 = -30710;
    public static final short CODE_4109 = 4109; // 0x100D

    /**
     * These values lie in the 0xE2xx to 0xE3xx range: -7672 + 65536 = 57864 = 0xE208, and -7675 is
     * 0xE205.
     */
    public static final short CODE_M7672 = -7672;
    public static final short CODE_M7675 = -7675;
    public static final short CODE_M7648 = -7648;
    public static final short CODE_M7647 = -7647;
    public static final short CODE_M7646 = -7646;
    public static final short CODE_M7645 = -7645;
    public static final short CODE_M7644 = -7644;
    public static final short CODE_M7632 = -7632;
    public static final short CODE_M7630 = -7630;
    public static final short CODE_M7626 = -7626;
    public static final short CODE_M7600 = -7600;
    /**
     * -7566 (0xE272) is declared before -7584 (0xE260).
     */
    public static final short CODE_M7566 = -7566;
    public static final short CODE_M7584 = -7584;
    public static final short CODE_M7582 = -7582;
    public static final short CODE_M7580 = -7580;
    public static final short CODE_M7578 = -7578;
    public static final short CODE_M7576 = -7576;
    public static final short CODE_M7574 = -7574;
    public static final short CODE_M7572 = -7572;
    public static final short CODE_M7570 = -7570;
    public static final short CODE_M7568 = -7568;
    /**
     * -7424 + 65536 = 58112 = 227 * 256, so 0xE300.
     */
    public static final short CODE_M7424 = -7424;
    public static final short CODE_M7423 = -7423;
    public static final short CODE_M7422 = -7422;
    public static final short CODE_M7421 = -7421;
    public static final short CODE_M7420 = -7420;
    /**
     * -30405 works out to 0x893B. These four continue the 0x89xx values from the block above.
     */
    public static final short CODE_M30405 = -30405;
    public static final short CODE_M30404 = -30404;
    public static final short CODE_M30403 = -30403;
    public static final short CODE_M30402 = -30402;
    /**
     * 0xE000 is 57344, and 57344 - 65536 = -8192. The trailing comments in this part use lowercase
     * hex digits. The run skips 0xe006.
     */
    public static final short CODE_M8192 = -8192; // 0xe000
    public static final short CODE_M8191 = -8191; // 0xe001
    public static final short CODE_M8190 = -8190; // 0xe002
    public static final short CODE_M8189 = -8189; // 0xe003
    public static final short CODE_M8188 = -8188; // 0xe004
    public static final short CODE_M8187 = -8187; // 0xe005
    public static final short CODE_M8185 = -8185; // 0xe007
    public static final short CODE_M8184 = -8184; // 0xe008
    public static final short CODE_M8183 = -8183; // 0xe009
    public static final short CODE_M8182 = -8182; // 0xe00a
    public static final short CODE_M8181 = -8181; // 0xe00b
    public static final short CODE_M8180 = -8180; // 0xe00c
    public static final short CODE_M8176 = -8176; // 0xe010
    public static final short CODE_M8174 = -8174; // 0xe012
    public static final short CODE_M8172 = -8172; // 0xe014
    public static final short CODE_M8170 = -8170; // 0xe016
    public static final short CODE_M8168 = -8168; // 0xe018
    /**
     * Both names are compile-time constants with the same value, so a switch cannot list both as
     * case labels, and a comparison with == cannot tell which name a code came from.
     */
    public static final short CODE_M7672_ALT = -7672; // duplicate of M7672 - same value
    /**
     * -7680 works out to 0xE200, -7676 to 0xE204, -7678 to 0xE202 and -7674 to 0xE206. They are
     * declared in that order, not by value. The block ends with 4112 (0x1010).
     */
    public static final short CODE_M7680 = -7680;
    public static final short CODE_M7676 = -7676;
    public static final short CODE_M7678 = -7678;
    public static final short CODE_M7674 = -7674;
    public static final short CODE_4112 = 4112; // 0x1010

    /**
     * 12672 is 0x3180 (declared further down), so 12674 to 12679 are 0x3182 to 0x3187, six
     * consecutive codes.
     */
    public static final short CODE_12674 = 12674;
    public static final short CODE_12675 = 12675;
    public static final short CODE_12676 = 12676;
    public static final short CODE_12677 = 12677;
    public static final short CODE_12678 = 12678;
    public static final short CODE_12679 = 12679;

    /**
     * 12882 - 12800 = 82 = 0x52 gives 0x3252, and 12913 and 12915 give 0x3271 and 0x3273. 14656 =
     * 57 * 256 + 64 = 0x3940, and 14657 is 0x3941.
     */
    public static final short CODE_12882 = 12882;
    public static final short CODE_12913 = 12913;
    public static final short CODE_12915 = 12915;
    public static final short CODE_14656 = 14656;
    public static final short CODE_14657 = 14657;

    /**
     * -24304 + 65536 = 41232 = 161 * 256 + 16, so 0xA110, as the comment says. The remaining
     * 0xA1xx values here are listed in ascending order.
     */
    public static final short CODE_M24304 = -24304; // 0xa110
    public static final short CODE_M24279 = -24279; // 0xa129
    public static final short CODE_M24272 = -24272; // 0xa130
    public static final short CODE_M24271 = -24271; // 0xa131
    public static final short CODE_M24270 = -24270; // 0xa132
    public static final short CODE_M24252 = -24252; // 0xa144
    public static final short CODE_M24245 = -24245; // 0xa14b
    public static final short CODE_M24224 = -24224; // 0xa160
    public static final short CODE_M24222 = -24222; // 0xa162
    public static final short CODE_M24192 = -24192; // 0xa180
    public static final short CODE_M24191 = -24191; // 0xa181
    public static final short CODE_M24190 = -24190; // 0xa182
    public static final short CODE_M24189 = -24189; // 0xa183
    public static final short CODE_M24188 = -24188; // 0xa184
    public static final short CODE_M24187 = -24187; // 0xa185

    /**
     * These have no hex comment: -7419 works out to 0xE305, -7392 to 0xE320 and -7357 to 0xE343,
     * in ascending order.
     */
    public static final short CODE_M7419 = -7419;
    public static final short CODE_M7418 = -7418;
    public static final short CODE_M7417 = -7417;
    public static final short CODE_M7392 = -7392;
    public static final short CODE_M7391 = -7391;
    public static final short CODE_M7390 = -7390;
    public static final short CODE_M7389 = -7389;
    public static final short CODE_M7388 = -7388;
    public static final short CODE_M7387 = -7387;
    public static final short CODE_M7386 = -7386;
    public static final short CODE_M7360 = -7360;
    public static final short CODE_M7359 = -7359;
    public static final short CODE_M7358 = -7358;
    public static final short CODE_M7357 = -7357;

    /**
     * -7407 (0xE311) is the only negative code in this otherwise positive 0x31xx block. 12560 is
     * 49 * 256 + 16 = 0x3110. The block ends with 4114 (0x1012).
     */
    public static final short CODE_M7407 = -7407; // 0xe311
    public static final short CODE_12560 = 12560; // 0x3110
    public static final short CODE_12585 = 12585; // 0x3129
    public static final short CODE_12592 = 12592; // 0x3130
    public static final short CODE_12593 = 12593; // 0x3131
    public static final short CODE_12594 = 12594; // 0x3132
    public static final short CODE_12612 = 12612; // 0x3144
    public static final short CODE_12619 = 12619; // 0x314b
    public static final short CODE_12640 = 12640; // 0x3160
    public static final short CODE_12642 = 12642; // 0x3162
    public static final short CODE_12672 = 12672; // 0x3180
    public static final short CODE_12673 = 12673; // 0x3181
    public static final short CODE_4114 = 4114; // 0x1012

    /**
     * Three high bytes appear here. -7545 works out to 0xE287, -24186 is 0xA186 and -22208 is
     * 0xA940, the last having no hex comment.
     */
    public static final short CODE_M7545 = -7545;
    public static final short CODE_M7544 = -7544;
    public static final short CODE_M7543 = -7543;
    public static final short CODE_M24186 = -24186; // 0xa186
    public static final short CODE_M24185 = -24185; // 0xa187
    public static final short CODE_M23982 = -23982; // 0xa252
    public static final short CODE_M23951 = -23951; // 0xa271
    public static final short CODE_M23949 = -23949; // 0xa273
    public static final short CODE_M22208 = -22208;
    public static final short CODE_M22207 = -22207;
    /**
     * -7565 + 65536 = 57971, and 57971 - 57344 = 627 = 0x273, so 0xE273. The values go up from
     * here, with -7549 absent and -7559 declared before -7560. The block ends with 4116 (0x1014).
     */
    public static final short CODE_M7565 = -7565;
    public static final short CODE_M7564 = -7564;
    public static final short CODE_M7563 = -7563;
    public static final short CODE_M7562 = -7562;
    public static final short CODE_M7561 = -7561;
    public static final short CODE_M7559 = -7559;
    public static final short CODE_M7560 = -7560;
    public static final short CODE_M7558 = -7558;
    public static final short CODE_M7557 = -7557;
    public static final short CODE_M7556 = -7556;
    public static final short CODE_M7555 = -7555;
    public static final short CODE_M7554 = -7554;
    public static final short CODE_M7553 = -7553;
    public static final short CODE_M7552 = -7552;
    public static final short CODE_M7551 = -7551;
    public static final short CODE_M7550 = -7550;
    public static final short CODE_M7548 = -7548;
    public static final short CODE_M7547 = -7547;
    public static final short CODE_M7546 = -7546;
    public static final short CODE_4116 = 4116; // 0x1014

    /**
     * 4118 is 4096 + 22 = 0x1016, and 4352 is 17 * 256 = 0x1100. These two runs sit just above the
     * 0x10xx values that close the earlier blocks.
     */
    public static final short CODE_4118 = 4118; // 0x1016
    public static final short CODE_4128 = 4128; // 0x1020
    public static final short CODE_4130 = 4130; // 0x1022
    public static final short CODE_4131 = 4131; // 0x1023
    public static final short CODE_4132 = 4132; // 0x1024
    public static final short CODE_4133 = 4133; // 0x1025
    public static final short CODE_4352 = 4352; // 0x1100
    public static final short CODE_4353 = 4353; // 0x1101
    public static final short CODE_4354 = 4354; // 0x1102
    public static final short CODE_4355 = 4355; // 0x1103
    public static final short CODE_4356 = 4356; // 0x1104

    /**
     * Writes a string followed by two bytes into the "data" buffer and returns its bytes.
     */
    public static byte[] encodeByteField(String text, byte value, int code) {
        // All three helpers open the buffer under the same fixed name "data". Another use of that
        // name between this create and the release below would work on the buffer these helpers
        // are filling.
        DataBuffer.create("data");
        // The fields reach the output in the order they are written, so a reader must take the
        // string first, then the value byte, then the code byte. How the string is laid out is up
        // to DataBuffer.writeString.
        DataBuffer.writeString("data", text);
        // The value byte is written exactly as passed, so a negative byte gives its
        // two's-complement form, for example -1 gives 0xFF.
        DataBuffer.writeByte("data", value);
        // The cast keeps only the low 8 bits of code. A code of 4368 (0x1110) is written as 0x10
        // (16), 300 as 44 (300 - 256), and -1 as 0xFF, so any int is accepted and the upper bits
        // are dropped.
        DataBuffer.writeByte("data", (byte) code);
        // The contents are copied out before the release on the next line, so the returned array
        // is obtained while the buffer still exists.
        byte[] bytes = DataBuffer.toBytes("data");
        // Releasing the buffer before returning means each call starts from a fresh buffer at its
        // own create call.
        DataBuffer.release("data");
        // The array holds the string as written by writeString followed by exactly two more bytes.
        return bytes;
    }

    /**
     * Writes two strings and the current context value into the "data" buffer and returns its bytes.
     */
    public static byte[] encodeStringField(String first, String second) {
        // This helper follows the same create, write, copy, release steps on the buffer named
        // "data" as encodeByteField.
        DataBuffer.create("data");
        // A reader must take the two argument strings in this order, then the context value as the
        // third string.
        DataBuffer.writeString("data", first);
        DataBuffer.writeString("data", second);
        // The third field is not passed in. It is read from ScriptContext at call time, so two
        // calls with the same arguments can give different bytes if that value changes between
        // them.
        DataBuffer.writeString("data", ScriptContext.currentValue());
        // The copy is taken after all three strings are written and before the buffer is released.
        byte[] bytes = DataBuffer.toBytes("data");
        // The buffer is released once the bytes are copied, so the next call creates it again.
        DataBuffer.release("data");
        return bytes;
    }

    /**
     * Writes three strings into the "data" buffer and returns its bytes.
     */
    public static byte[] encodeStringFields(String first, String second, String third) {
        // The same steps as the other helpers, but all three strings come from the arguments, so
        // equal arguments give the same write sequence each time.
        DataBuffer.create("data");
        DataBuffer.writeString("data", first);
        DataBuffer.writeString("data", second);
        // The third string here is the caller's argument, not ScriptContext.currentValue() as in
        // encodeStringField, even though both helpers write three strings in the same order.
        DataBuffer.writeString("data", third);
        // The bytes are taken before the buffer is released, so the returned array holds the three
        // strings in argument order.
        byte[] bytes = DataBuffer.toBytes("data");
        // Releasing here leaves no buffer named "data" open after the call returns.
        DataBuffer.release("data");
        return bytes;
    }
}
