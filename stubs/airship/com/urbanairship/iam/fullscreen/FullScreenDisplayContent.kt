// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: a
// fullscreen in-app message's content (its body text).
package com.urbanairship.iam.fullscreen

import com.urbanairship.iam.DisplayContent
import com.urbanairship.iam.TextInfo

class FullScreenDisplayContent(val body: TextInfo?) : DisplayContent
