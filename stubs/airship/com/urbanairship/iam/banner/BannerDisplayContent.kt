// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: a
// banner in-app message's content (its body text).
package com.urbanairship.iam.banner

import com.urbanairship.iam.DisplayContent
import com.urbanairship.iam.TextInfo

class BannerDisplayContent(val body: TextInfo?) : DisplayContent
