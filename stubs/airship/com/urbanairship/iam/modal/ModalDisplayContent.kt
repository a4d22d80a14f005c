// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: a
// modal in-app message's content (its body text).
package com.urbanairship.iam.modal

import com.urbanairship.iam.DisplayContent
import com.urbanairship.iam.TextInfo

class ModalDisplayContent(val body: TextInfo?) : DisplayContent
