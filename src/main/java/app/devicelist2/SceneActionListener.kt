/*
 * Declares callbacks for the pet care, study care and scene management entries.
 */
package app.devicelist2

interface SceneActionListener {
    fun onScenePetCareClicked()
    fun onSceneStudyCareClicked()
    fun onSceneManageClicked()
}
