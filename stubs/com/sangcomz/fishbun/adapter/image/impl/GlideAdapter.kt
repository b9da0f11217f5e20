// Stand-in for FishBun's GlideAdapter, which no registry here serves: the picker below shows no
// thumbnails, so this only names the choice.
package com.sangcomz.fishbun.adapter.image.impl

/**
 * Empty here, while FishBun's GlideAdapter loads thumbnails through Glide.
 */
class GlideAdapter
