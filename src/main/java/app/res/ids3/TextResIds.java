package app.res.ids3;

// Resource ids, each named after its numeric value.
public final class TextResIds {

    /**
     * Each value must equal the id of the packaged resource. If resources are regenerated, these
     * literals do not update, and the name, which repeats the value, would also have to change.
     */
    public static final int resId2131305298 = 2131305298;

    public static final int resId2131305262 = 2131305262;

    public static final int resId2131305263 = 2131305263;

    public static final int resId2131305264 = 2131305264;

    public static final int resId2131305265 = 2131305265;

    public static final int resId2131305266 = 2131305266;

    public static final int resId2131305267 = 2131305267;

    public static final int resId2131305268 = 2131305268;

    public static final int resId2131305269 = 2131305269;

    public static final int resId2131305287 = 2131305287;

    public static final int resId2131305288 = 2131305288;

    public static final int resId2131305289 = 2131305289;

    public static final int resId2131305290 = 2131305290;

    public static final int resId2131305291 = 2131305291;

    public static final int resId2131305292 = 2131305292;

    public static final int resId2131305293 = 2131305293;

    public static final int resId2131305294 = 2131305294;

    public static final int resId2131305295 = 2131305295;

    public static final int resId2131305296 = 2131305296;

    public static final int resId2131305297 = 2131305297;

    public static final int resId2131305299 = 2131305299;

    public static final int resId2131305301 = 2131305301;

    public static final int resId2131305302 = 2131305302;

    public static final int resId2131305303 = 2131305303;

    public static final int resId2131305304 = 2131305304;

    public static final int resId2131305308 = 2131305308;

    public static final int resId2131297464 = 2131297464;

    public static final int resId2131297992 = 2131297992;

    public static final int resId2131298581 = 2131298581;

    public static final int resId2131299044 = 2131299044;

    public static final int resId2131299104 = 2131299104;

    public static final int resId2131299674 = 2131299674;

    public static final int resId2131299986 = 2131299986;

    public static final int resId2131300428 = 2131300428;

    public static final int resId2131300429 = 2131300429;

    public static final int resId2131300430 = 2131300430;

    public static final int resId2131300431 = 2131300431;

    public static final int resId2131300488 = 2131300488;

    public static final int resId2131300653 = 2131300653;

    public static final int resId2131301690 = 2131301690;

    public static final int resId2131302283 = 2131302283;

    public static final int resId2131302285 = 2131302285;

    public static final int resId2131302731 = 2131302731;

    public static final int resId2131302906 = 2131302906;

    public static final int resId2131302907 = 2131302907;

    public static final int resId2131302908 = 2131302908;

    public static final int resId2131303160 = 2131303160;

    public static final int resId2131304125 = 2131304125;

    public static final int resId2131305258 = 2131305258;

    public static final int resId2131305259 = 2131305259;

    public static final int resId2131305260 = 2131305260;

    public static final int resId2131305261 = 2131305261;

    public static final int resId2131305350 = 2131305350;

    public static final int resId2131305429 = 2131305429;

    public static final int resId2131305499 = 2131305499;

    public static final int resId2131305351 = 2131305351;

    public static final int resId2131305430 = 2131305430;

    public static final int resId2131305500 = 2131305500;

    public static final int resId2131305352 = 2131305352;

    public static final int resId2131305431 = 2131305431;

    public static final int resId2131305501 = 2131305501;

    public static final int resId2131305353 = 2131305353;

    public static final int resId2131305432 = 2131305432;

    public static final int resId2131305502 = 2131305502;

    public static final int resId2131305354 = 2131305354;

    public static final int resId2131305433 = 2131305433;

    public static final int resId2131305503 = 2131305503;

    public static final int resId2131305355 = 2131305355;

    public static final int resId2131305434 = 2131305434;

    public static final int resId2131305504 = 2131305504;

    public static final int resId2131305356 = 2131305356;

    public static final int resId2131305435 = 2131305435;

    public static final int resId2131305505 = 2131305505;

    public static final int resId2131305357 = 2131305357;

    public static final int resId2131305436 = 2131305436;

    public static final int resId2131305506 = 2131305506;

    public static final int resId2131305359 = 2131305359;

    public static final int resId2131305437 = 2131305437;

    public static final int resId2131305507 = 2131305507;

    public static final int resId2131305360 = 2131305360;

    public static final int resId2131305438 = 2131305438;

    public static final int resId2131305508 = 2131305508;

    public static final int resId2131305361 = 2131305361;

    public static final int resId2131305439 = 2131305439;

    public static final int resId2131305509 = 2131305509;

    public static final int resId2131305362 = 2131305362;

    public static final int resId2131305440 = 2131305440;

    public static final int resId2131305510 = 2131305510;

    public static final int resId2131305363 = 2131305363;

    public static final int resId2131305441 = 2131305441;

    public static final int resId2131305511 = 2131305511;

    public static final int resId2131305369 = 2131305369;

    public static final int resId2131305442 = 2131305442;

    public static final int resId2131305512 = 2131305512;

    public static final int resId2131305380 = 2131305380;

    public static final int resId2131305443 = 2131305443;

    public static final int resId2131305513 = 2131305513;

    public static final int resId2131305381 = 2131305381;

    public static final int resId2131305444 = 2131305444;

    public static final int resId2131305514 = 2131305514;

    public static final int resId2131305382 = 2131305382;

    public static final int resId2131305445 = 2131305445;

    public static final int resId2131305515 = 2131305515;

    public static final int resId2131305383 = 2131305383;

    public static final int resId2131305446 = 2131305446;

    public static final int resId2131305516 = 2131305516;

    public static final int resId2131305384 = 2131305384;

    public static final int resId2131305447 = 2131305447;

    public static final int resId2131305517 = 2131305517;

    public static final int resId2131305385 = 2131305385;

    public static final int resId2131305448 = 2131305448;

    public static final int resId2131305518 = 2131305518;

    public static final int resId2131305386 = 2131305386;

    public static final int resId2131305449 = 2131305449;

    public static final int resId2131305519 = 2131305519;

    public static final int resId2131305387 = 2131305387;

    public static final int resId2131305450 = 2131305450;

    public static final int resId2131305520 = 2131305520;

    public static final int resId2131305388 = 2131305388;

    public static final int resId2131305451 = 2131305451;

    public static final int resId2131305521 = 2131305521;

    public static final int resId2131305389 = 2131305389;

    public static final int resId2131305452 = 2131305452;

    public static final int resId2131305522 = 2131305522;

    public static final int resId2131305390 = 2131305390;

    public static final int resId2131305453 = 2131305453;

    public static final int resId2131305523 = 2131305523;

    public static final int resId2131305392 = 2131305392;

    public static final int resId2131305454 = 2131305454;

    public static final int resId2131305524 = 2131305524;

    public static final int resId2131305309 = 2131305309;

    public static final int resId2131305393 = 2131305393;

    public static final int resId2131305455 = 2131305455;

    public static final int resId2131305525 = 2131305525;

    public static final int resId2131305310 = 2131305310;

    public static final int resId2131305394 = 2131305394;

    public static final int resId2131305456 = 2131305456;

    public static final int resId2131305526 = 2131305526;

    public static final int resId2131305311 = 2131305311;

    public static final int resId2131305395 = 2131305395;

    public static final int resId2131305457 = 2131305457;

    public static final int resId2131305528 = 2131305528;

    public static final int resId2131305312 = 2131305312;

    public static final int resId2131305396 = 2131305396;

    public static final int resId2131305458 = 2131305458;

    public static final int resId2131305529 = 2131305529;

    public static final int resId2131305316 = 2131305316;

    public static final int resId2131305397 = 2131305397;

    public static final int resId2131305459 = 2131305459;

    public static final int resId2131305608 = 2131305608;

    public static final int resId2131305317 = 2131305317;

    public static final int resId2131305398 = 2131305398;

    public static final int resId2131305460 = 2131305460;

    public static final int resId2131305610 = 2131305610;

    public static final int resId2131305318 = 2131305318;

    public static final int resId2131305399 = 2131305399;

    public static final int resId2131305461 = 2131305461;

    public static final int resId2131305611 = 2131305611;

    public static final int resId2131305319 = 2131305319;

    public static final int resId2131305400 = 2131305400;

    public static final int resId2131305462 = 2131305462;

    public static final int resId2131305612 = 2131305612;

    public static final int resId2131305320 = 2131305320;

    public static final int resId2131305411 = 2131305411;

    public static final int resId2131305463 = 2131305463;

    public static final int resId2131305614 = 2131305614;

    public static final int resId2131305323 = 2131305323;

    public static final int resId2131305412 = 2131305412;

    public static final int resId2131305464 = 2131305464;

    public static final int resId2131305616 = 2131305616;

    public static final int resId2131305324 = 2131305324;

    public static final int resId2131305413 = 2131305413;

    public static final int resId2131305481 = 2131305481;

    public static final int resId2131305618 = 2131305618;

    public static final int resId2131305325 = 2131305325;

    public static final int resId2131305414 = 2131305414;

    public static final int resId2131305482 = 2131305482;

    public static final int resId2131306345 = 2131306345;

    public static final int resId2131305327 = 2131305327;

    public static final int resId2131305415 = 2131305415;

    public static final int resId2131305483 = 2131305483;

    public static final int resId2131306363 = 2131306363;

    public static final int resId2131305330 = 2131305330;

    public static final int resId2131305416 = 2131305416;

    public static final int resId2131305484 = 2131305484;

    public static final int resId2131306364 = 2131306364;

    public static final int resId2131305331 = 2131305331;

    public static final int resId2131305417 = 2131305417;

    public static final int resId2131305485 = 2131305485;

    public static final int resId2131306370 = 2131306370;

    public static final int resId2131305334 = 2131305334;

    public static final int resId2131305418 = 2131305418;

    public static final int resId2131305486 = 2131305486;

    public static final int resId2131306919 = 2131306919;

    public static final int resId2131305336 = 2131305336;

    public static final int resId2131305419 = 2131305419;

    public static final int resId2131305487 = 2131305487;

    public static final int resId2131305337 = 2131305337;

    public static final int resId2131305420 = 2131305420;

    public static final int resId2131305489 = 2131305489;

    public static final int resId2131305338 = 2131305338;

    public static final int resId2131305421 = 2131305421;

    public static final int resId2131305491 = 2131305491;

    public static final int resId2131305339 = 2131305339;

    public static final int resId2131305422 = 2131305422;

    public static final int resId2131305492 = 2131305492;

    public static final int resId2131305340 = 2131305340;

    public static final int resId2131305423 = 2131305423;

    public static final int resId2131305493 = 2131305493;

    public static final int resId2131305341 = 2131305341;

    public static final int resId2131305424 = 2131305424;

    public static final int resId2131305494 = 2131305494;

    public static final int resId2131305342 = 2131305342;

    public static final int resId2131305425 = 2131305425;

    public static final int resId2131305495 = 2131305495;

    public static final int resId2131305343 = 2131305343;

    public static final int resId2131305426 = 2131305426;

    public static final int resId2131305496 = 2131305496;

    public static final int resId2131305346 = 2131305346;

    public static final int resId2131305427 = 2131305427;

    public static final int resId2131305497 = 2131305497;

    public static final int resId2131305348 = 2131305348;

    public static final int resId2131305428 = 2131305428;

    public static final int resId2131305498 = 2131305498;
}
