/*
 * Reads a music sheet list reply with its error code; MusicPlayer.transTo turns the parsed sheet
 * maps into MusicSheetBean objects.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MusicSheetData(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
) {
    init {
        MethodTrace.enter(61052)
        MethodTrace.exit(61052)
    }

    data class MusicPlayer(@SerializedName("music_sheet") val musicSheet: List<Map<String, MusicSheet>>?){

        /**
         * Returns an empty list when musicSheet is null; otherwise each map adds at most one bean,
         * in list order.
         */
        fun transTo(): ArrayList<MusicSheetBean> {
            MethodTrace.enter(61026)
            var musicSheetSheet = ArrayList<MusicSheetBean>()
            musicSheet?.let {
                it.forEach {
                    // only the first "sheet_<number>" entry of each map is taken
                    for(sheet in it){
                        if(sheet.key.startsWith("sheet_")){
                            try{
                                // The parsed suffix is unused and only validates the key:
                                // "sheet_3" passes, while "sheet_a" throws.
                                sheet.key.substring(6).toInt()
                                val sheetInfo = sheet.value
                                // A failing toInt on sheetId or number is also caught, so that map
                                // adds nothing.
                                musicSheetSheet.add(MusicSheetBean(sheetInfo.sheetId.toInt(), sheetInfo.number.toInt(), sheetInfo.name.decodeToUTF8()))
                            }catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                            // Runs on failure too, so a bad first sheet entry ends that map's
                            // scan.
                            break
                        }

                    }

                }
            }
            MethodTrace.exit(61026)
            return musicSheetSheet

        }
    }

}
