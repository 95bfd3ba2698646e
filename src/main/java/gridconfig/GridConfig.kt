package gridconfig

import app.video.grid.TorbeTixGridConfig

/** The grid components' name for the video grid's config. */
typealias GridConfig = TorbeTixGridConfig
